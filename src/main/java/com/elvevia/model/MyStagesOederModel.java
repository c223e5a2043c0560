package com.elvevia.model;

public class MyStagesOederModel {
	public String totalloan;//购买商品总金额
	public String monthlyrepayment;//月还款额
	public String rentmonths;//租期，按月计算
	public String status;//目前状态
	public String ordernumber;//订单编号
	public String havedTime;//已进行到的时间
	public String manager;//客服名字
	public String managerphone;//客服电话
	public String managerphoto;//经理头像
	public String id;//订单ID
	public String refuse;		//拒绝理由
 
}
