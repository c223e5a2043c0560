/* Stands in for the push SDK: told the result of a tag/alias request. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
  void gotResult(int code, String alias, Set<String> tags);
}
