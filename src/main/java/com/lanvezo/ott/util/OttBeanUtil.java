/*
 * Converts service-side aidl result objects into the app's bean classes. copyBean and
 * attributeCopy handle plain fields by reflection: each destination field name is matched to a
 * source field name, and the value moves through the source getter and the destination setter. The
 * typed copy methods exclude list fields from that pass and fill them element by element, through
 * copyList or by hand. copyResultParam uses no reflection and sets each property explicitly. Every
 * list filler appends to the destination's existing list, so the destination beans must create
 * those lists before a copy.
 */
package com.lanvezo.ott.util;

import android.util.Log;

import com.lanvezo.ott.aidl.Category;
import com.lanvezo.ott.aidl.ItemDetail;
import com.lanvezo.ott.aidl.ItemResult;
import com.lanvezo.ott.aidl.Position;
import com.lanvezo.ott.aidl.ResultParam;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.aidl.UserOrder;
import com.lanvezo.ott.aidl.VideoClip;
import com.lanvezo.ott.util.bean.Item;
import com.lanvezo.ott.util.bean.PositionItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Copies aidl beans into their com.lanvezo.ott.util.bean counterparts by matching field names and
 * calling getters and setters through reflection.
 */
public class OttBeanUtil {
    /**
     * Prefixes joined with a capitalised field name to form accessor names; for example, field
     * "title" gives setTitle, getTitle and isTitle.
     */
    private static final String SET_HEAD = "set";
    private static final String GET_HEAD = "get";
    private static final String IS_HEAD = "is";

    /**
     * List fields are excluded from the reflective copy and filled separately, children through
     * copyCategory itself. Because elements are appended to desc's lists, those lists must already
     * be non-null.
     */
    public static void copyCategory(Category src, com.lanvezo.ott.util.bean.Category desc)
            throws IllegalAccessException, InstantiationException {
        if (src != null) {
            String[] exceptions = { "childList", "itemList" };
            copyBean(src, desc, exceptions);
            if (src.getChildList() != null) {
                for (Category child : src.getChildList()) {
                    com.lanvezo.ott.util.bean.Category d = new com.lanvezo.ott.util.bean.Category();
                    desc.getChildList().add(d);
                    copyCategory(child, d);
                }
            }
            copyList(src.getItemList(), desc.getItemList(), Item.class, null);
        }

    }

    /**
     * Same pattern as copyCategory: the reflective pass skips the "items" list, and each element
     * is copied into a new Item appended to desc.getItems().
     */
    public static void copyItemResult(ItemResult src, com.lanvezo.ott.util.bean.ItemResult desc)
            throws IllegalAccessException, InstantiationException {
        if (src != null) {
            String[] exceptions = { "items" };
            copyBean(src, desc, exceptions);
            copyList(src.getItems(), desc.getItems(), Item.class, null);
        }
    }

    public static void copyItemDetail(ItemDetail src, com.lanvezo.ott.util.bean.ItemDetail desc)
            throws IllegalAccessException, InstantiationException {
        if (src != null) {
            // The clip list is excluded from the reflective pass and copied by hand below, because
            // each clip also needs its int flags turned into booleans.
            String[] exceptions = { "videoClipList" };
            copyBean(src, desc, exceptions);
            List<VideoClip> srcList = src.getVideoClipList();
            List<com.lanvezo.ott.util.bean.VideoClip> descList = desc.getVideoClipList();
            if (src.getVideoClipList() != null) {
                for (VideoClip s : srcList) {
                    com.lanvezo.ott.util.bean.VideoClip d = com.lanvezo.ott.util.bean.VideoClip.class
                            .newInstance();
                    descList.add(d);
                    // These names are removed from the matched set so the reflective copy leaves
                    // them alone; the explicit setters below then write them.
                    String[] expections = { "IsDRM", "CanDownload", "CanOnlinePlay", "Captioning",
                            "Is3dvideo" };
                    copyBean(s, d, expections);
                    // A flag becomes true only when the source int is exactly 1; 0, 2 or -1 all
                    // give false.
                    d.setIsDRM(s.getIsDRM() == 1);
                    d.setCanDownload(s.getCanDownload() == 1);
                    d.setCanOnlinePlay(s.getCanOnlinePlay() == 1);
                    d.setCaptioning(s.getCaptioning() == 1);
                    d.setIs3dvideo(s.getIs3dvideo() == 1);

                }
            }
        }
    }

    public static void copyPosition(Position src, com.lanvezo.ott.util.bean.Position desc)
            throws IllegalAccessException, InstantiationException {
        if (src != null) {
            // Position's item list holds PositionItem rather than Item, so its element class is
            // passed explicitly.
            String[] exceptions = { "itemList" };
            copyBean(src, desc, exceptions);
            copyList(src.getItemList(), desc.getItemList(),
                    PositionItem.class, null);
        }
    }

    /**
     * descClass needs an accessible no-argument constructor for newInstance, and descList must be
     * non-null. Each new element is appended before its fields are copied, so a copy that fails
     * partway still leaves a partly filled element in the list. A null srcList adds nothing.
     */
    public static void copyList(List srcList, List descList, Class descClass, String[] excepitons)
            throws IllegalAccessException, InstantiationException {
        if (srcList != null) {
            for (Object src : srcList) {
                Object desc = descClass.newInstance();
                descList.add(desc);
                copyBean(src, desc, excepitons);
            }
        }
    }

    /**
     * A null src leaves desc untouched; desc itself must be non-null, since attributeCopy calls
     * desc.getClass().
     */
    public static void copyBean(Object src, Object desc, String[] excepitons) {
        if (src == null) {
            return;
        }

        attributeCopy(src, desc, excepitons);
    }

    // 自动映射
    private static void attributeCopy(Object src, Object desc, String[] excepitons) {
        // Only fields declared directly on each class are considered, not inherited ones, and
        // getDeclaredMethod likewise finds only accessors declared on that class.
        Class descClass = desc.getClass();
        Class srcClass = src.getClass();

        Field[] descFields = descClass.getDeclaredFields();
        Field[] srcFields = srcClass.getDeclaredFields();
        Set<String> set = new HashSet<String>();
        for (Field field : srcFields) {
            set.add(field.getName());
        }
        // Excluded names are dropped from the source-name set, so a destination field with that
        // name is never matched.
        if (excepitons != null) {
            for (String excep : excepitons) {
                set.remove(excep);
            }
        }
        for (Field field : descFields) {
            if (set.contains(field.getName())) {
                String name = firstUpperCase(field.getName());
                Object value = null;
                // The destination field's type chooses the getter form and the exact setter
                // parameter type, so the source getter must return a value the setter accepts, or
                // invoke throws.
                String type = field.getType().toString();
                try {
                    Method getMethod = getMethod(srcClass, type, name);
                    value = getMethod.invoke(src);
                    // A null source value is skipped, leaving the destination's current value in
                    // place instead of overwriting it with null.
                    if (value != null) {
                        Method setMethod = descClass
                                .getDeclaredMethod(SET_HEAD + name, field.getType());
                        setMethod.invoke(desc, value);
                    }
                } catch (Exception e) {
                    OttLog.w("auto set value fail." + "name=" + field.getName() + "  type="
                            + field.getType() + "  value=" + value + "  object="
                            + (value == null ? null : value.getClass()), e);
                }
            }
        }
    }
    
    public static void copyResultParam(ResultParam src, com.lanvezo.ott.util.bean.ResultParam desc)
            throws IllegalAccessException, InstantiationException {
        // String concatenation prints "null" for a null argument, so this log line runs even when
        // src is null.
        Log.i("src+desc", src+" "+desc);
        if (src != null) {
            Log.i("src", src.toString());
            desc.setReturnCode(src.getReturnCode());
            Log.i("src", "setReturnCode "+src.getReturnCode());
            desc.setReturnDec(src.getReturnDec());
            Log.i("src", "setReturnDec "+src.getReturnDec());
            desc.setPlayURL(src.getPlayURL());
            Log.i("src", "setPlayURL "+src.getPlayURL());
            // Each aidl SubsProduct becomes a new bean; its properties are set one by one and it
            // is appended to desc.getOrderProduct(), which must be non-null.
            if (src.getOrderProduct() != null) {
                Log.i("src", "getOrderProduct "+src.getOrderProduct());
                List<SubsProduct> aidlSubsProducts = src.getOrderProduct();
                Log.i("src", aidlSubsProducts.toString());
                for (SubsProduct temp : aidlSubsProducts) {
                    com.lanvezo.ott.util.bean.SubsProduct subsProduct = new com.lanvezo.ott.util.bean.SubsProduct();
                    Log.i("src", "new SubsProduct()");
                    subsProduct.setName(temp.getName());
                    Log.i("src", "setName "+temp.getName());
                    subsProduct.setCode(temp.getCode());
                    Log.i("src", "setCode "+temp.getCode());
                    subsProduct.setPrice(temp.getPrice());
                    Log.i("src", "setPrice "+temp.getPrice());
                    subsProduct.setType(temp.getType());
                    Log.i("src", "setType "+temp.getType());
                    subsProduct.setBizType(temp.getBizType());
                    Log.i("src", "setBizType "+temp.getBizType());
                    subsProduct.setServiceCodes(temp.getServiceCodes());
                    Log.i("src", "setServiceCodes "+temp.getServiceCodes());
                    subsProduct.setDescription(temp.getDescription());
                    Log.i("src", "setDescription "+temp.getDescription());
                    subsProduct.setUrl(temp.getUrl());
                    Log.i("src", "setUrl "+temp.getUrl());
                    subsProduct.setIcon(temp.getIcon());
                    Log.i("src", "setIcon "+temp.getIcon());
                    subsProduct.setStartTime(temp.getStartTime());
                    Log.i("src", "setStartTime "+temp.getStartTime());
                    subsProduct.setEndTime(temp.getEndTime());
                    Log.i("src", "setEndTime "+temp.getEndTime());
                    subsProduct.setOrderType(temp.getOrderType());
                    Log.i("src", "setOrderType "+temp.getOrderType());
                    subsProduct.setOrderCycle(temp.getOrderCycle());
                    Log.i("src", "setOrderCycle "+temp.getOrderCycle());
                    subsProduct.setImageUrl(temp.getImageUrl());
                    Log.i("src", "setImageUrl "+temp.getImageUrl());
                    subsProduct.setImageUrl2(temp.getImageUrl2());
                    Log.i("src", "setImageUrl2 "+temp.getImageUrl2());
                    desc.getOrderProduct().add(subsProduct);
                    Log.i("src", "add "+subsProduct);

                }
            }
            // User orders follow the same explicit per-property copy and are appended to
            // desc.getUserOrders(), which must also exist beforehand.
            if (src.getUserOrders() != null) {
                Log.i("src", "getUserOrders "+src.getUserOrders());
                List<UserOrder> aidlUserOrders = src.getUserOrders();            
                Log.i("src", aidlUserOrders.toString());
                for (UserOrder temp : aidlUserOrders) {
                    com.lanvezo.ott.util.bean.UserOrder userOrder = new com.lanvezo.ott.util.bean.UserOrder();
                    userOrder.setOrderType(temp.getOrderType());
                    userOrder.setBizType(temp.getBizType());
                    userOrder.setProductName(temp.getProductName());
                    userOrder.setProductCode(temp.getProductCode());
                    userOrder.setContentName(temp.getContentName());
                    userOrder.setContentCode(temp.getContentCode());
                    userOrder.setPrice(temp.getPrice());
                    userOrder.setOrderTime(temp.getOrderTime());
                    userOrder.setOrderExtend(temp.getOrderExtend());
                    userOrder.setValidTime(temp.getValidTime());
                    userOrder.setExpireTime(temp.getExpireTime());
                    userOrder.setCategoryCode(temp.getCategoryCode());
                    desc.getUserOrders().add(userOrder);
                }
            }

        }
    }

    // 根据返回值类型念指定方法名称
    private static Method getMethod(Class objClass, String type, String name)
            throws NoSuchMethodException {
        // When the type string is "boolean" or "java.lang.Boolean", is<Name> is tried first with
        // get<Name> as the fallback; every other type uses get<Name> only. A missing getter throws
        // NoSuchMethodException out to attributeCopy, which logs it.
        Method getMethod;
        if (type.equals("java.lang.Boolean") || type.equals("boolean")) {
            try {
                getMethod = objClass.getDeclaredMethod(IS_HEAD + name);
            } catch (NoSuchMethodException e) {
                getMethod = objClass.getDeclaredMethod(GET_HEAD + name);
            }
        } else {
            getMethod = objClass.getDeclaredMethod(GET_HEAD + name);
        }
        return getMethod;
    }

    private static String firstUpperCase(String str) {
        // Upper-cases only the first character, so "itemList" becomes "ItemList"; an empty string
        // would throw from charAt(0).
        StringBuilder sb = new StringBuilder();
        sb.append(Character.toUpperCase(str.charAt(0)));
        sb.append(str.substring(1));
        return sb.toString();
    }
}
