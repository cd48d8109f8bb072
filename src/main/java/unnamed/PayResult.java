/*
 * Outcome of a payment. The PayBill constructor sets resultType 1, and the message constructor
 * sets 0. The field the chosen constructor does not set keeps its default: a null bill or an empty
 * message.
 */
package unnamed;

import com.garlevel.wallet.model.PayBill;

public class PayResult {

	private int resultType;

	private PayBill payBill;

    private String message = "";

    public PayResult(PayBill payBill) {
		this.resultType = 1;
		this.payBill = payBill;
	}

	public PayResult(String message) {
		this.resultType = 0;
		this.message = message;
	}

	/**
	 * 返回提示信息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 返回支付单数据
	 */
	public PayBill getPayBill() {
		return payBill;
	}

	/**
	 * 返回结果类型
	 */
	public int getResultType() {
		return resultType;
	}

}
