/*
 * Stand-in for the OTT host app's service (IAidlOttCService, bound with the action
 * com.lanvezo.ott.aidl.IAidlOttCService), another app that cannot be had here. It keeps in memory
 * the user's profile, the products that can be ordered, the user's orders, a balance in fen and the
 * registered apps. The balance starts at 0, so ordering answers "balance too low" until a test's
 * own call to credit, or a recharge accepted by StandInWalletService, gives it money.
 */
package com.lanvezo.ott.standin;

import com.lanvezo.ott.aidl.App;
import com.lanvezo.ott.aidl.IAidlOttCService;
import com.lanvezo.ott.aidl.OrderParam;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.aidl.ResultParam;
import com.lanvezo.ott.aidl.SubsParam;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.aidl.Terminal;
import com.lanvezo.ott.aidl.UserOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInOttCService extends IAidlOttCService.Stub {

    /** auth: 0 not ordered, 1 ordered; order: 2 ordered, 3 balance too low; -1 no such product. */
    private static final int NOT_ORDERED = 0, ORDERED = 1, ORDER_OK = 2, BALANCE_TOO_LOW = 3, NO_PRODUCT = -1;

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Terminal profile = new Terminal();
    private final Map<String, SubsProduct> products = new LinkedHashMap<String, SubsProduct>();
    private final List<UserOrder> orders = new ArrayList<UserOrder>();
    private final Map<String, App> apps = new LinkedHashMap<String, App>();
    private int balance;

    public StandInOttCService(String userID, String userGroup, String userToken, String userGroup2) {
        profile.setUserID(userID);
        profile.setUserGroup(userGroup);
        profile.setUserToken(userToken);
        profile.setUserGroup2(userGroup2);
    }

    /** A product that can be ordered: its code, serviceCodes, price in fen, orderCycle in days (0: no end). */
    public synchronized void addProduct(SubsProduct product) {
        products.put(product.getCode(), product);
    }

    /** Adds fen to the balance (a negative amount spends); false, and no change, if it would go below 0. */
    public synchronized boolean credit(int fen) {
        if (balance + fen < 0) {
            return false;
        }
        balance += fen;
        return true;
    }

    public synchronized int getBalance() {
        return balance;
    }

    @Override
    public synchronized OttResult getProfile() {
        return new OttResult(profile);
    }

    @Override
    public synchronized OttResult auth(SubsParam sp) {
        ResultParam result = new ResultParam();
        for (UserOrder order : orders) {
            if (isLive(order, new Date()) && matches(products.get(order.getProductCode()), sp)) {
                result.getUserOrders().add(order);
            }
        }
        if (result.getUserOrders().isEmpty()) {
            for (SubsProduct product : products.values()) {
                if (matches(product, sp)) {
                    result.getOrderProduct().add(product);
                }
            }
        }
        result.setReturnCode(result.getUserOrders().isEmpty() ? NOT_ORDERED : ORDERED);
        result.setReturnDec(result.getUserOrders().isEmpty() ? "not ordered" : "ordered");
        return new OttResult(result);
    }

    @Override
    public synchronized OttResult order(SubsParam sp) {
        ResultParam result = new ResultParam();
        SubsProduct product = sp == null ? null : products.get(sp.getProductCode());
        if (product == null) {
            result.setReturnCode(NO_PRODUCT);
            result.setReturnDec("no such product");
        } else if (!credit(-product.getPrice())) {
            result.setReturnCode(BALANCE_TOO_LOW);
            result.setReturnDec("balance " + balance + " below price " + product.getPrice());
            result.getOrderProduct().add(product);
        } else {
            Date now = new Date();
            UserOrder order = new UserOrder();
            order.setOrderType(sp.getOrderType() != null ? sp.getOrderType() : product.getOrderType());
            order.setBizType(sp.getBizType());
            order.setProductName(product.getName());
            order.setProductCode(product.getCode());
            order.setContentName(sp.getItemName());
            order.setContentCode(sp.getItemCode());
            order.setPrice(product.getPrice());
            order.setOrderTime(now);
            order.setValidTime(now);
            order.setExpireTime(product.getOrderCycle() > 0 ? new Date(now.getTime() + product.getOrderCycle() * DAY) : null);
            order.setCategoryCode(sp.getCategoryCode());
            orders.add(order);
            result.setReturnCode(ORDER_OK);
            result.setReturnDec("ordered, balance " + balance);
            result.getUserOrders().add(order);
        }
        return new OttResult(result);
    }

    @Override
    public synchronized OttResult getOrdersByParam(OrderParam op) {
        List<UserOrder> list = new ArrayList<UserOrder>();
        Date now = new Date();
        for (UserOrder order : orders) {
            if ((op.getOrderType() == null || op.getOrderType().equals(order.getOrderType()))
                    && (op.getBizType() == 0 || op.getBizType() == order.getBizType())
                    && (op.getBeginTime() == null || !order.getOrderTime().before(op.getBeginTime()))
                    && (op.getEndTime() == null || !order.getOrderTime().after(op.getEndTime()))
                    && (op.getIncludeExpireOrder() == 1 || isLive(order, now))) {
                list.add(order);
            }
        }
        return new OttResult(list);
    }

    @Override
    public synchronized OttResult addAppInfo(App app) {
        if (app == null || app.getPackagename() == null || app.getPackagename().length() == 0) {
            return new OttResult("-1");
        }
        apps.put(app.getPackagename(), app);
        return new OttResult("0");
    }

    @Override
    public synchronized OttResult deleteAppInfo(String packagename) {
        return new OttResult(apps.remove(packagename) != null ? "0" : "-1");
    }

    /** By product code when one is asked for, else by the service codes. */
    private static boolean matches(SubsProduct product, SubsParam sp) {
        if (product == null || sp == null) {
            return false;
        }
        if (sp.getProductCode() != null) {
            return sp.getProductCode().equals(product.getCode());
        }
        return sp.getServiceCodes() != null && sp.getServiceCodes().equals(product.getServiceCodes());
    }

    private static boolean isLive(UserOrder order, Date now) {
        return order.getExpireTime() == null || order.getExpireTime().after(now);
    }
}
