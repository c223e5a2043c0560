/* Stands in for the push SDK: a pending tag/alias request and the callback waiting for it. */
package cn.jpush.android.api;

import java.util.Set;

public class CallbackInfo {
  public final String alias;
  public final Set<String> tags;
  public final TagAliasCallback callback;

  public CallbackInfo(String alias, Set<String> tags, TagAliasCallback callback) {
    this.alias = alias;
    this.tags = tags;
    this.callback = callback;
  }
}
