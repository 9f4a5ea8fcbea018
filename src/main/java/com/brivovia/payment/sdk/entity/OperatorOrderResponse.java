/*
 * Reads the pay server's answer to an operator order. The status and error code come out as
 * strings, empty when absent. The trade id, order time, SMS port and SMS command are copied from
 * the rsp_data object.
 */
package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The pay server's answer to an operator (SMS) order.
 */
public class OperatorOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String errorCode;
	private RspData rsp_data;

	public static OperatorOrderResponse fromJson(JSONObject obj) {
		OperatorOrderResponse r = new OperatorOrderResponse();
		r.status = obj.optString("status");
		r.errorCode = obj.optString("error_code");
		JSONObject data = obj.optJSONObject("rsp_data");
		// rsp_data stays null when the answer has no rsp_data object, so getRsp_data must be
		// checked before reading the SMS fields; inside it, absent fields become empty strings.
		if (data != null) {
			r.rsp_data = new RspData();
			r.rsp_data.trade_id = data.optString("trade_id");
			r.rsp_data.order_time = data.optString("order_time");
			r.rsp_data.sms_port = data.optString("sms_port");
			r.rsp_data.sms_cmd = data.optString("sms_cmd");
		}
		return r;
	}

	public String getStatus() { return status; }
	public String getErrorCode() { return errorCode; }
	public RspData getRsp_data() { return rsp_data; }

	public static class RspData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String trade_id;
		private String order_time;
		private String sms_port;
		private String sms_cmd;

		public String getTrade_id() { return trade_id; }
		public String getOrder_time() { return order_time; }
		public String getSms_port() { return sms_port; }
		public String getSms_cmd() { return sms_cmd; }
	}
}
