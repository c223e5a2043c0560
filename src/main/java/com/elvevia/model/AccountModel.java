/*
 * Holds one repayment entry's id, period, repay time and amount as strings.
 */
package com.elvevia.model;

public class AccountModel {
	public String money;
	public String dateofrepay;
	public String period;
	public String id;
 
}
