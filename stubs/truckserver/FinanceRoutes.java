// Part of the stand-in for the app's server: lease repayment (lessee check, contracts, plans, monthly
// records, bills, offline proof) and the bank-card (UnionPay) payment, whose requests and answers are
// DES text as the app's DesPlus makes them.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class FinanceRoutes {
    private static final String API = "truck-finance-web/api/v1/";
    /** The keys of InputBankInfoActivity (apply, applyInfo) and TongLianPaySettingActivity (retry, confirm). */
    private static final String CARD_KEY = "YOUR_DES_KEY", PAY_KEY = "CHANGEME";

    static void register(TruckServer s) {
        s.route(API + "finance/lesseeVerify", r -> {
            JSONObject lessee = lessee(s, r.get("name"), r.get("idNo"));
            if (lessee == null) {
                return TruckServer.fail("未查询到您的融资租赁合同");
            }
            JSONArray contracts = new JSONArray();
            for (JSONObject c : all(s.table("leaseContracts"), "lesseeId", lessee.optString("id"))) {
                BigDecimal left = BigDecimal.ZERO;
                for (JSONObject plan : all(s.table("repayPlans"), "contractId", c.optString("contractId"))) {
                    left = left.add(due(s, plan));
                }
                contracts.put(json("contractId", c.optString("contractId"), "contractNo", c.optString("contractNo"),
                        "leftAmount", left.toPlainString()));
            }
            return TruckServer.ok("", contracts);
        });
        s.route(API + "finance/home", r -> {
            JSONObject contract = by(s.table("leaseContracts"), "contractId", r.get("contractId"));
            if (contract == null) {
                return TruckServer.fail("合同不存在");
            }
            JSONObject plan = currentPlan(s, contract);
            return TruckServer.ok("", json("contractInfo", contract, "lesseeId", contract.optString("lesseeId"),
                    "repayAmount", plan == null ? "0" : due(s, plan).toPlainString(),
                    "paymentPlanList", new JSONArray(all(s.table("repayPlans"), "contractId", contract.optString("contractId")))));
        });
        s.route(API + "finance/contractDetail", r -> {
            JSONObject contract = by(s.table("leaseContracts"), "contractId", r.get("contractId"));
            return contract == null ? TruckServer.fail("合同不存在") : TruckServer.ok("", contract);
        });
        s.route(API + "finance/monthRepayRecord", r -> {
            JSONArray records = new JSONArray();
            for (JSONObject record : all(s.table("repayRecords"), "contractId", r.get("contractId"))) {
                JSONObject plan = by(s.table("repayPlans"), "planId", record.optString("planId"));
                if (plan.optString("repayDate").equals(r.get("yearMonth"))) {
                    records.put(json("contractId", record.optString("contractId"), "repayAmount", record.optString("repayAmount"),
                            "repayId", record.optString("repayId"), "auditStatus", record.optString("auditStatus"),
                            "repayTime", record.optString("repayTime"),
                            "contractNo", by(s.table("leaseContracts"), "contractId", r.get("contractId")).optString("contractNo")));
                }
            }
            return TruckServer.ok("", records);
        });
        s.route(API + "finance/bilrecord", r -> {
            JSONObject record = by(s.table("repayRecords"), "repayId", r.get("payId"));
            if (record == null) {
                return TruckServer.fail("账单不存在");
            }
            JSONObject plan = by(s.table("repayPlans"), "planId", record.optString("planId"));
            JSONObject contract = by(s.table("leaseContracts"), "contractId", record.optString("contractId"));
            boolean paid = "1".equals(record.optString("state"));
            return TruckServer.ok("", json("actualAmount", paid ? record.optString("repayAmount") : "0.00",
                    "payTime", record.optString("repayTime"), "expectAmount", plan.optString("amount"),
                    "overdueAmount", plan.optString("overdueAmount"), "delayAmount", plan.optString("delayAmount"),
                    "name", by(s.table("lessees"), "id", contract.optString("lesseeId")).optString("name"),
                    "billPeroid", plan.optString("repayDate"), "contractNo", contract.optString("contractNo"),
                    "contractId", contract.optString("contractId")));
        });
        s.route(API + "finance/repayfee", r -> {
            JSONObject contract = by(s.table("leaseContracts"), "contractId", r.get("contractId"));
            JSONObject plan = contract == null ? null : currentPlan(s, contract);
            if (plan == null || !contract.optString("lesseeId").equals(r.get("lesseeId"))) {
                return TruckServer.fail(contract == null ? "合同不存在" : "本期账单已还清");
            }
            return TruckServer.ok("", json("overdueAmount", plan.optString("overdueAmount"), "delayAmount",
                    plan.optString("delayAmount"), "expectAmount", due(s, plan).toPlainString(),
                    "month", plan.optString("repayDate").substring(5), "term", plan.optString("term"),
                    "alipayAccount", contract.optString("alipayAccount"), "planId", plan.optString("planId")));
        });
        s.route(API + "finance/saverecord", r -> {
            JSONObject plan = by(s.table("repayPlans"), "planId", r.get("planId"));
            BigDecimal money = money(r.get("money"));
            if (plan == null || money.signum() <= 0 || money.compareTo(due(s, plan)) > 0) {
                return TruckServer.fail(plan == null ? "还款计划不存在" : "还款金额有误");
            }
            JSONObject record = s.insert("repayRecords", json("planId", plan.optString("planId"),
                    "contractId", plan.optString("contractId"), "repayAmount", money.toPlainString(), "state", "0",
                    "auditStatus", "0", "repayTime", ""));
            put(record, "repayId", record.optString("id"));
            return TruckServer.ok("", json("repayId", record.optString("repayId")));
        });
        s.route(API + "finance/submitAudit", r -> {
            JSONObject record = by(s.table("repayRecords"), "repayId", r.get("recordId"));
            if (record == null || "1".equals(record.optString("state"))) {
                return TruckServer.fail(record == null ? "账单不存在" : "该账单已还款");
            }
            put(record, "serialNo", r.get("txno"));
            put(record, "image", r.get("imgUrl"));
            put(record, "auditStatus", "1");
            return TruckServer.ok("提交成功", null);
        });
        s.route(API + "finance/submitAuditInfo", r -> {
            JSONObject record = by(s.table("repayRecords"), "repayId", r.get("payId"));
            if (record == null || record.optString("serialNo").isEmpty()) {
                return TruckServer.fail("该账单未提交审核");
            }
            return TruckServer.ok("", json("serialNo", record.optString("serialNo"), "image", record.optString("image"),
                    "tel", by(s.table("leaseContracts"), "contractId", record.optString("contractId")).optString("tel")));
        });

        s.route(API + "unionPay/bankList", r -> TruckServer.ok("", new JSONArray(s.table("banks"))));
        s.route(API + "unionPay/applyInfo", r -> des(CARD_KEY, () -> {
            JSONObject record = by(s.table("repayRecords"), "repayId", open(CARD_KEY, r).optString("repayId"));
            if (record == null) {
                return TruckServer.fail("还款单不存在");
            }
            List<JSONObject> cards = all(s.table("bankCards"), "lesseeId", lesseeOf(s, record));
            return TruckServer.ok("", cards.isEmpty() ? new JSONObject() : cards.get(cards.size() - 1));
        }));
        s.route(API + "unionPay/apply", r -> des(CARD_KEY, () -> {
            JSONObject card = open(CARD_KEY, r);
            JSONObject record = by(s.table("repayRecords"), "repayId", card.optString("repayId"));
            if (record == null) {
                return TruckServer.fail("还款单不存在");
            }
            if (!card.optString("accountNo").matches("\\d{15,19}")) {
                return TruckServer.fail("银行卡号有误");
            }
            JSONObject saved = by(s.table("bankCards"), "applyId", card.optString("applyId"));
            if (saved == null) {
                saved = s.insert("bankCards", card);
                put(card, "applyId", card.optString("id"));
            }
            for (String key : new String[]{"accountName", "accountNo", "accountType", "bankName", "bankCode", "idNo", "idType", "tel"}) {
                put(saved, key, card.optString(key));
            }
            put(saved, "lesseeId", lesseeOf(s, record));
            s.sendCode(saved.optString("tel"), 6);
            JSONObject lessee = by(s.table("lessees"), "id", lesseeOf(s, record));
            return TruckServer.ok("", json("isMobileConfirm", "1", "isSetPasswd", lessee.optString("payPassword").isEmpty() ? "0" : "1",
                    "repayId", record.optString("repayId"), "applyId", saved.optString("applyId")));
        }));
        s.route(API + "unionPay/retry", r -> des(PAY_KEY, () -> {
            JSONObject card = by(s.table("bankCards"), "applyId", open(PAY_KEY, r).optString("applyId"));
            if (card != null) {
                s.sendCode(card.optString("tel"), 6);
            }
            return TruckServer.ok("", json("code", card == null ? "3999" : "0000"));
        }));
        s.route(API + "unionPay/confirm", r -> des(PAY_KEY, () -> {
            JSONObject pay = open(PAY_KEY, r);
            JSONObject card = by(s.table("bankCards"), "applyId", pay.optString("applyId"));
            JSONObject record = by(s.table("repayRecords"), "repayId", pay.optString("repayId"));
            if (card == null || record == null || "1".equals(record.optString("state"))) {
                return TruckServer.fail(record != null && card != null ? "该账单已还款" : "支付信息不存在");
            }
            JSONObject lessee = by(s.table("lessees"), "id", lesseeOf(s, record));
            String password = lessee.optString("payPassword");
            String error = !password.isEmpty() && !password.equals(pay.optString("password")) ? "支付密码错误"
                    : !s.checkCode(card.optString("tel"), pay.optString("verCode")) ? "短信验证码错误" : "";
            if (error.isEmpty()) {
                put(lessee, "payPassword", pay.optString("password"));
                put(record, "state", "1");
                put(record, "auditStatus", "3");
                put(record, "repayTime", now());
            }
            return TruckServer.ok("", json("tranCode", error.isEmpty() ? "1" : "0", "errorMsg", error,
                    "repayId", record.optString("repayId")));
        }));
    }

    static JSONObject by(List<JSONObject> records, String key, String value) {
        List<JSONObject> found = all(records, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JSONObject> all(List<JSONObject> records, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.optString(key).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JSONObject lessee(TruckServer s, String name, String idNo) {
        for (JSONObject lessee : all(s.table("lessees"), "idNo", idNo.toUpperCase())) {
            if (lessee.optString("name").equals(name)) {
                return lessee;
            }
        }
        return null;
    }

    private static String lesseeOf(TruckServer s, JSONObject record) {
        return by(s.table("leaseContracts"), "contractId", record.optString("contractId")).optString("lesseeId");
    }

    /** What is still to pay on a plan: its amount with overdue interest and late fee, less what paid records cover. */
    private static BigDecimal due(TruckServer s, JSONObject plan) {
        BigDecimal due = money(plan.optString("amount")).add(money(plan.optString("overdueAmount")))
                .add(money(plan.optString("delayAmount")));
        for (JSONObject record : all(s.table("repayRecords"), "planId", plan.optString("planId"))) {
            if ("1".equals(record.optString("state"))) {
                due = due.subtract(money(record.optString("repayAmount")));
            }
        }
        return due.max(BigDecimal.ZERO);
    }

    /** The first plan of the contract not yet paid in full, or null. */
    private static JSONObject currentPlan(TruckServer s, JSONObject contract) {
        for (JSONObject plan : all(s.table("repayPlans"), "contractId", contract.optString("contractId"))) {
            if (due(s, plan).signum() > 0) {
                return plan;
            }
        }
        return null;
    }

    /** The request's "data": DES (ECB, PKCS5) of JSON, in Base64. */
    private static JSONObject open(String key, TruckServer.Request r) throws Exception {
        return new JSONObject(new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(r.get("data"))),
                StandardCharsets.UTF_8));
    }

    interface Answer {
        JSONObject get() throws Exception;
    }

    /** The answer as DES text in Base64 rather than JSON (its toString is what the server sends). */
    private static JSONObject des(String key, Answer answer) {
        JSONObject reply;
        try {
            reply = answer.get();
        } catch (Exception e) {
            reply = TruckServer.fail("请求数据有误");
        }
        try {
            String text = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                    .doFinal(reply.toString().getBytes(StandardCharsets.UTF_8)));
            return new JSONObject() {
                @Override
                public String toString() {
                    return text;
                }
            };
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
