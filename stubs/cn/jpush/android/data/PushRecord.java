/* Stands in for the push SDK: the connection statistics kept for one login tag. */
package cn.jpush.android.data;

public class PushRecord {
  int failureCount, totalCount, fastCount, mediumCount, slowCount, otherCount;

  public int getFailureCount() {
    return failureCount;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getFastCount() {
    return fastCount;
  }

  public int getMediumCount() {
    return mediumCount;
  }

  public int getSlowCount() {
    return slowCount;
  }

  public int getOtherCount() {
    return otherCount;
  }
}
