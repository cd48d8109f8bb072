/*
 * Holds one public static string field, starting empty, that any code can read or replace.
 */
package unnamed;

public class PayStateHolder {
  public static String pendingData = "";
}
