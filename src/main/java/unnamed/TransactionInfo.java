/*
 * Holds the details of one transaction as plain string properties, plus an int page index: display
 * texts, payer and card data, amount, order date and result status. One shared instance is reached
 * through the static field or getInstance. It starts null and changes only when assigned, so
 * callers must set it before reading. The string fields start as the empty string, but the setters
 * store whatever they are given, null included.
 */
package unnamed;

public class TransactionInfo
{
  /**
   * Public and mutable, so it can be assigned directly as well as through setInstance; both routes
   * write this same field.
   */
  public static TransactionInfo instance = null;

  private String title = "";
  private String subtitle = "";
  private String remark = "";
  private String bankName = "";
  private String cardNo = "";
  private String userName = "";
  private String idNumber = "";
  private String mobile = "";
  private String email = "";
  private String address = "";
  private String zipCode = "";
  /**
   * Kept as text, with no parsing or checks here, so the format and precision are whatever the
   * caller passes.
   */
  private String amount = "";
  private String currency = "";
  private String orderDate = "";
  private String status = "";
  private String code = "";
  private String message = "";
  /**
   * Has no explicit initialiser, so it starts at 0 as the Java default for int.
   */
  private int pageIndex;

  /**
   * Replaces the shared instance; passing null clears it, after which getInstance returns null.
   */
  public static void setInstance(TransactionInfo instance)
  {
    TransactionInfo.instance = instance;
  }

  public static TransactionInfo getInstance() {
    return instance;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle() {
    return this.title;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getRemark() {
    return this.remark;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public String getBankName() {
    return this.bankName;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public String getCardNo() {
    return this.cardNo;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setIdNumber(String idNumber) {
    this.idNumber = idNumber;
  }

  public String getIdNumber() {
    return this.idNumber;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public String getMobile()
  {
    return this.mobile;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getEmail() {
    return this.email;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return this.address;
  }

  public void setZipCode(String zipCode) {
    this.zipCode = zipCode;
  }

  public String getZipCode() {
    return this.zipCode;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCurrency() {
    return this.currency;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getAmount() {
    return this.amount;
  }

  public void setOrderDate(String orderDate) {
    this.orderDate = orderDate;
  }

  public String getOrderDate() {
    return this.orderDate;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public int getPageIndex() {
    return this.pageIndex;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return this.status;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCode() {
    return this.code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return this.message;
  }
}
