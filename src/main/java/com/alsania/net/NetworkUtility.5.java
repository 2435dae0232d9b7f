/*
 * Client-side request calls for private chat settings and records, recharge orders and their
 * results, QQ payment orders and deductions, currency exchange, hall tasks, props, vehicles and
 * pretty items. Most methods follow one path. They build a data object and fill it through
 * addLocationAndSession with three true flags, then add their own fields and wrap everything under
 * the key data. The request is logged and posted with PostParam.Testparam to a URL from
 * getServerUrl or getServerJavaUrl; a non-null response is parsed by a ShowselfJsonParser method,
 * and the result of handleStatus is returned. A few pretty and ticket calls use PostParam.getHttp
 * with no body, and the pretty use and quit calls post a flat body without the data wrapper or
 * helper fields. No instance state is kept, so each call stands alone and returns only after the
 * network call gives back its response string.
 */
package com.alsania.net;
import android.content.Context;
import com.alsania.utils.DLog;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods for private calls, recharge, gifts, VIP status, tasks, props and pretty items.
 * Each method builds a JSON request, posts it, parses the response and passes the result through
 * the shared status handler.
 */
public class NetworkUtility {

	/**
	 * Sends only what addLocationAndSession puts into the data object, with no method-specific
	 * keys, and reads the reply with parsePrivateCallDetial before handleStatus.
	 */
	public HashMap<Object, Object> getPrivateCallDetial(Context context) {
		// Stays null when the response is null, so handleStatus then receives null; if a
		// JSONException is caught before any assignment, the caller gets null.
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			// The helper writes into the same object that is later nested under data, so its
			// fields travel next to the method's own keys; every method here that calls it passes
			// the same three true flags.
			addLocationAndSession(dataJsonObject, true, true, true, context);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getPrivateCallDetial:requestdate", jsonString);
			// Posts the serialized JSON to the endpoint resolved from the constant; a null return
			// is treated below as no response and skips parsing.
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_PRIVATE_CALL_DETIAL),
					jsonString);
			DLog.i("getPrivateCallDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parsePrivateCallDetial(responseString);
			}
			// Runs whether or not parsing happened, so every normal path through the try block
			// passes through handleStatus exactly once.
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 私聊与否状态
	 * @param status 0 否 1 是
	 * @param context
	 */
	public HashMap<Object, Object> changePrivateCallDetial(int status, int rateid, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("status", status);
			dataJsonObject.put("rateid", rateid);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("changePrivateCallDetial:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.CHANGE_PRIVATE_CALL_DETIAL),
					jsonString);
			DLog.i("changePrivateCallDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 获取私聊历史记录
	 * @param startindex
	 * @param recordnum
	 * @param context
	 */
	public HashMap<Object, Object> getPrivateCallRecords(int startindex, int recordnum, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("startindex", startindex);
			dataJsonObject.put("recordnum", recordnum);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getPrivateCallRecords:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_PRIVATE_CALL_RECORDS),
					jsonString);
			DLog.i("getPrivateCallRecords:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parsePPCallRecords(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
    /**
     * 私聊消息是否被点击
     */
    public HashMap<Object, Object> statisticsMessage(int type,int pushId,int foxId,Context context){
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("type", type);
            dataJsonObject.put("pushid", pushId);
            dataJsonObject.put("foxid", foxId);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("statisticsMessage:requestdate", jsonString);
            responseString = PostParam.Testparam(
                    getServerUrl(NetworkConstant.STATISTICS_MESSAGE_URL),
                    jsonString);
            DLog.i("statisticsMessage:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser
                        .parseStatusResult(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
	/**
	 * 免费领取礼物
	 * @param context
	 */
	public HashMap<Object, Object> getGiftPackage(int pid, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject dataJsonObject = new JSONObject();
			addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("pid", pid);
			jsonObject.put("data", dataJsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getGiftPackage:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.NEWUSER_GET_GIFT_PACKAGE),
					jsonString);
			DLog.i("getGiftPackage:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
     * 充值--选择充值列表（ProductLevelActivity）
	 *
	 * @param method
	 *            返回支付方式(1为代理商，2为支付宝、微信)
     * @return 充值选项列表类
     */
    public HashMap<Object, Object> getRechargeValues(int method, Context context) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
			dataJsonObject.put("type", method);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("getRechargeValues:requestdate", jsonString);
            responseString = PostParam
                    .Testparam(getServerUrl(NetworkConstant.GET_RECHARGE_VALUES),
                            jsonString);
            DLog.i("getRechargeValues:responseString", responseString);

            if (responseString != null) {
				// Shares parseRechargeValues with getSMSList; this call passes 2 and getSMSList
				// passes 1, so the same parser runs with a different second argument for each
				// list.
				properties = ShowselfJsonParser.parseRechargeValues(
						responseString, 2);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
	/**
	 * 获取神州付短信列表
	 * @param context
	 * @return  Sms列表
	 */
	public  HashMap<Object, Object> getSMSList(Context context,int manageCommeke) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("opr_id", manageCommeke);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getsmsLIST:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_SMS_LIST),
					jsonString);
			DLog.i("getsmsLIST:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser.parseRechargeValues(responseString,1);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 充值--顶部充值列表(充值)
	 *
	 * @param tonggeUid
	 *            童鸽uid
	 * @param payWay
	 *            支付方式(0为最新支付宝支付、1为手机卡，2为游戏卡，暂无用,3微信，4支付宝）
	 * @param classify
	 *            充值分类（0为游戏币充值，1为VIP充值，2为守护用认证）
	 * @param productid
	 *            产品id
	 * @param cardno
	 *            卡号
	 * @param pwd
	 *            卡密
	 * @param vipProductid
	 *            当选择VIP时所带参数
	 * @return 订单结果(侠豆 + 签名)
	 */

	public HashMap<Object, Object> recharge(int tonggeUid, int payWay,
											int classify, int productid, String cardno, String pwd,
											int vipProductid, int weixin, int alipay, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("fuid", tonggeUid); // 童鸽不为0，其余为0
			datajsonObject.put("type", payWay);
			datajsonObject.put("category", classify);
			datajsonObject.put("productid", productid);
			// A value of -1 in weixin or alipay leaves that key out. For example, weixin -1 with
			// alipay 1 sends only alipay:1, while 0 is a real value and is sent.
			if (weixin != -1) {
				datajsonObject.put("weixin", weixin);
			}
			if (alipay != -1) {
				datajsonObject.put("alipay", alipay);
			}
			// vipProductid uses 0, not -1, as its omit value, so 0 is never sent as vip_productid.
			if (vipProductid != 0) {
				datajsonObject.put("vip_productid", vipProductid);
			}
			// cardno and password are added only when non-null; an empty string still counts as
			// present and is sent.
			if (cardno != null) {
				datajsonObject.put("cardno", cardno);
			}
			if (pwd != null) {
				datajsonObject.put("password", pwd);
			}
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("recharge:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.RECHARGE_URL), jsonString);
			DLog.i("recharge:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseOrderResult(responseString);
			}
			properties = handleStatus(properties, context);
			// Adds payWay under type to the map that handleStatus returned, replacing any type
			// value already in that map.
			properties.put("type", payWay);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 腾讯充值下单
	 *
	 * @param payType
	 *            充值类型: 1:银行卡 3:微信
	 * @param productid
	 *            产品ID
	 */
	public HashMap<Object, Object> tencentRecharge(int payType, int productid,
			Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("type", payType);
			datajsonObject.put("productid", productid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentRecharge:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/qqPayment/saveOrder.do"),
					jsonString);
			DLog.i("tencentRecharge:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 误点qq支付
	 */
	public HashMap<Object, Object> mistakeQQTencentRecharge(int payType, int productid,
															String openId,
															Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("type", payType);
			datajsonObject.put("openid",openId);
			datajsonObject.put("productid", productid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentRecharge:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/payment/saveOrder.do"),
					jsonString);
			DLog.i("tencentRecharge:responseString", responseString);

			if (responseString != null) {
				DLog.i("打印充值的返回值", responseString);
				properties = ShowselfJsonParser
						.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 腾讯扣费成功告知服务器
	 *
	 */
	public HashMap<Object, Object> tencentDeduct(int fuid,
			String orderID, int retcode, String sessionId, int flag,
			String sessionType, String openid, String openkey, String pf,
			String pfkey, String payToken, int amt, int productid,
			int fromChatroom, Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("fuid", fuid); // 童鸽不为0，其余为0
			datajsonObject.put("orderid", orderID);// 订单号
			datajsonObject.put("retcode", retcode);
			datajsonObject.put("sessionId", sessionId);
			datajsonObject.put("sessionType", sessionType);
			datajsonObject.put("openid", openid);
			datajsonObject.put("openkey", openkey);
			datajsonObject.put("pf", pf);
			datajsonObject.put("productid", productid);
			datajsonObject.put("pfkey", pfkey);
			datajsonObject.put("paytoken", payToken);
			datajsonObject.put("amt", amt);
			// The fromChatroom value is what the server receives under isqquser.
			datajsonObject.put("isqquser", fromChatroom);
			datajsonObject.put("flag", flag);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("tencentDeduct:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerJavaUrl("coreservice/system/qqPayment/deduct.do"),
					jsonString);
			DLog.i("tencentDeduct:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值的返回值", responseString);
					properties = ShowselfJsonParser
							.parseTencentOrder(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 支付成功后查询充值结果
	 *
	 */
	public HashMap<Object, Object> getRechargeResult(String orderId,
			Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("orderid", orderId);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getRechargeResult:requestdate", jsonString);
			responseString = PostParam.Testparam(
					getServerUrl(NetworkConstant.GET_RECHARGE_RESULT_URL),
					jsonString);
			DLog.i("getRechargeResult:responseString", responseString);

			if (responseString != null) {
					DLog.i("打印充值结果的返回值", responseString);
					properties = ShowselfJsonParser
							.parsePayResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
	/**
	 * 获取VIP数据
	 * @param gender 0女 1男
	 * @param context
	 */
	public HashMap<Object, Object> getVIPDetial(int gender ,Context context) {
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("gender", gender);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getVIPDetial:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_VIP_DETIAL),
					jsonString);
			DLog.i("getVIPDetial:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseVIPDetial(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 侠豆兑换锦豆
	 */
	public HashMap<Object, Object> vipExchangeGold(int exchange_Gold_Num,Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("vip", exchange_Gold_Num);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("vipExchangeGold:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.VIP_EXCHANGE_GOLD),
					jsonString);
			DLog.i("vipExchangeGold:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}


	/**
	 * 锦豆兑换侠豆
	 */
	public HashMap<Object, Object> goldExchangeVip(int product_id, Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("product_id", product_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("goldExchangeVip:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GOLD_EXCHANGE_VIP),
					jsonString);
			DLog.i("goldExchangeVip:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseGoldExchangeVip(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 花费锦豆购买侠豆
	 */
	public HashMap<Object, Object> buyVip(int product_id, Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("productId", product_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("goldExchangeVip:requestdate", jsonString);
			// Uses the four-argument Testparam with an explicit application/json content type and
			// false, where most calls here use the two-argument form.
			responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_VIP),
					jsonString,"application/json",false);
			DLog.i("goldExchangeVip:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser
						.parseGoldExchangeVip(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/** 获取任务列表
     * @param fuid   用户ID
	 * */
	public HashMap<Object, Object> getTaskList(int fuid,Context mContext){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
			datajsonObject.put("fuid", fuid);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getTaskList req", jsonString);
			responseString = PostParam.Testparam(getServerUrl("serv_gethalltask_detail.php"),
					jsonString);
			DLog.i("getTaskList resp", responseString);
			if (responseString != null) {
				properties = ShowselfJsonParser.parseTaskList(responseString);
			}
			properties = handleStatus(properties, mContext);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 领取奖励
	 *
	 * @param fuid 用户ID
	 * @param task_id 任务ID
	 * */
	public HashMap<Object, Object> getTaskAward(int fuid,int task_id,Context mContext){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
			datajsonObject.put("fuid", fuid);
			datajsonObject.put("task_id", task_id);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("getTaskAward req", jsonString);
			responseString = PostParam.Testparam(getServerUrl("serv_rewardhalltask.php"),
					jsonString);
			DLog.i("getTaskAward resp", responseString);
			if (responseString != null) {
				properties = ShowselfJsonParser.parseTaskAward(responseString);
			}
			properties = handleStatus(properties, mContext);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}


	/**
	 * 获取道具列表 包括免费礼物
     *
     * @param propType 0为免费礼物 1为豪华礼物 10为道具 11为坐骑  12为装扮
     * @param context
     * @return
     */
    public HashMap<Object, Object> getPropsList(int propType, Context context) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject dataJsonObject = new JSONObject();
            addLocationAndSession(dataJsonObject, true, true, true, context);
            dataJsonObject.put("type", propType);
            jsonObject.put("data", dataJsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("getPropsList:requestdate", jsonString);
            responseString = PostParam.Testparam(getServerUrl(NetworkConstant.GET_PROPS_LIST),
                    jsonString);
            DLog.i("getPropsList:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parsePropList(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**购买礼物或玩具的后台记录
     * @param giftId
     * @param inrichTroidId
     * @param feedId
     * @param num
     * @param roomId
     * @param giftType 0为免费礼物 1为豪华礼物 10为道具 11为坐骑  12为装扮
     * @param mContext
     * @return*/
    public HashMap<Object, Object> buyProp(int giftId, int inrichTroidId, int feedId,
                                           int num, int roomId, int giftType, Context mContext) {
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, mContext);
            datajsonObject.put("admin_pid", giftId);
            datajsonObject.put("uid", inrichTroidId);
            datajsonObject.put("fuid", feedId);
            datajsonObject.put("used", num);
            // The value -1 marks roomId and giftType as absent. For example, roomId -1 with
            // giftType 11 sends type:11 and no roomid, while 0 for either is sent as a real value.
            if (roomId != -1) {
                datajsonObject.put("roomid", roomId);
            }
            if (giftType != -1) {
                datajsonObject.put("type", giftType);

            }
            jsonObject.put("data", datajsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("buyProp:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerUrl(NetworkConstant.BUY_PROP),
                    jsonString);
            DLog.i("buyProp:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parseStatusResult(responseString);
            }
            properties = handleStatus(properties, mContext);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return properties;
    }

    /**
     * 购买美丽之数[魔法之豆]
     * @param giftId
     * @param context
     * @return
     */

    public HashMap<Object,Object> bugBeautiNumFromHttp(int giftId,Context context){
        HashMap<Object, Object> properties = null;
        JSONObject jsonObject = new JSONObject();
        String responseString;
        try {
            JSONObject datajsonObject = new JSONObject();
            addLocationAndSession(datajsonObject, true, true, true, context);
            datajsonObject.put("adminPropId", giftId);
            jsonObject.put("data", datajsonObject);

            String jsonString = jsonObject.toString();
            DLog.i("buyProp:requestdate", jsonString);
            responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_BEAUTI_NUM),
                    jsonString);
            DLog.i("buyProp:responseString", responseString);

            if (responseString != null) {
                properties = ShowselfJsonParser.parseJSONObjectResult(responseString);
            }
            properties = handleStatus(properties, context);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 获取自己的装扮列表
     */
    public HashMap<Object,Object> getMyPrettyFromHttp(Context context){
        String jsonString = PostParam.getHttp(getServerJavaUrl(NetworkConstant.GET_MY_PRETTY_LIST));
        DLog.i("getMyPrettyFromHttp resp", jsonString);
        if (jsonString != null) {
            Object object = ShowselfJsonParser.parseMyPrettyListResult(jsonString);
            // The parser returns Object, which is cast to HashMap before handleStatus; the null
            // branch still calls handleStatus with null, so both paths return through it.
            return handleStatus((HashMap<Object, Object>) object, context);
        } else {
            return handleStatus(null, context);
        }
    }
    
	/**
	 * 获取游戏门票（口令）
	 * 
	 * @param context
	 * @param gameId
	 * @return
	 */
	public HashMap<Object, Object> getGameTicket(Context context, int gameId) {
		// gameId is inserted into the URL template with String.format, so the template gets
		// exactly one int argument; a template needing more arguments would throw while
		// formatting.
		String jsonString = PostParam.getHttp(getServerJavaUrl(String.format(NetworkConstant.GET_GAME_TICKET_URL, gameId)));
		if (jsonString != null) {
			Object object = ShowselfJsonParser.parseGameTicketInfo(jsonString);
			return handleStatus((HashMap<Object, Object>) object, context);
		} else {
			return handleStatus(null, context);
		}
	}
	/**
	 * 直播的时候使用自己装扮列表的某个装扮
	 * @param context
	 * @return
	 */
	public HashMap<Object,Object> useMyPrettyFromHttp(Context context,int meetId){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_USE_LIST);
		JSONObject json = new JSONObject();
		try {
			json.put("adminPropId",meetId);
			String responseString = PostParam.Testparam(url,
					json.toString());
			DLog.i("useMyPrettyFromHttp resp", responseString);
			Object object = null;
			if (responseString != null) {
				object = ShowselfJsonParser.parseMyPrettyListResult(responseString);
			}
			// A null response leaves object null, so handleStatus receives null, matching the
			// other calls.
			return handleStatus((HashMap<Object, Object>) object, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when a JSONException escapes the try block; on this path the caller gets null
		// directly instead of a handleStatus result.
		return null;
	}

	/**
	 * 直播时取消使用自己装扮列表的某个装扮
	 */
	public HashMap<Object,Object> quitMyPrettyFromHttp(Context context,int meetId){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_QUIT_LIST);
		JSONObject json = new JSONObject();
		try {
			json.put("adminPropId",meetId);
			String responseString = PostParam.Testparam(url,
					json.toString());
			DLog.i("useMyPrettyFromHttp resp", responseString);
			Object object = null;
			if (responseString != null) {
				object = ShowselfJsonParser.parseMyPrettyListResult(responseString);
			}
			return handleStatus((HashMap<Object, Object>) object, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**判断当前直播间当前用户是否佩戴装扮*/
	public HashMap<Object,Object> checkIsHasPretty(Context context){
		String url  = getServerJavaUrl(NetworkConstant.PRETTY_CHECK_STATE);
		String jsonString = PostParam.getHttp
				(url);
		Object object;
		DLog.i("useMyPrettyFromHttp resp", jsonString);
		if (jsonString != null) {
			object = ShowselfJsonParser.parseJSONObjectResult(jsonString);
			return handleStatus((HashMap<Object, Object>) object, context);
		} else {
			return handleStatus(null, context);
		}
	}

	/**
	 * 购买座驾
	 * @param giftId
	 * @param context
	 * @return
	 */

	public HashMap<Object,Object> buyVehcle(int giftId,Context context){
		HashMap<Object, Object> properties = null;
		JSONObject jsonObject = new JSONObject();
		String responseString;
		try {
			JSONObject datajsonObject = new JSONObject();
			addLocationAndSession(datajsonObject, true, true, true, context);
			datajsonObject.put("adminPropId", giftId);
			jsonObject.put("data", datajsonObject);

			String jsonString = jsonObject.toString();
			DLog.i("buyProp:requestdate", jsonString);
			responseString = PostParam.Testparam(getServerJavaUrl(NetworkConstant.BUY_VEHCLE),
					jsonString,"application/json",false);
			DLog.i("buyProp:responseString", responseString);

			if (responseString != null) {
				properties = ShowselfJsonParser.parseStatusResult(responseString);
			}
			properties = handleStatus(properties, context);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
