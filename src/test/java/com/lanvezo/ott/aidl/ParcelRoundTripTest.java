/*
 * Round-trips each Parcelable of the OTT and wallet contracts through a Parcel and compares the
 * copy with the original field by field. fill gives each String, int and Date field a distinct
 * value by reflection, and the list fields get filled elements. The comparison recurses into lists
 * element by element. A field written but not read, read in the wrong order or left out therefore
 * shows up as a mismatch or as unread bytes.
 */
package com.lanvezo.ott.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvezo.ott.epay.service.BesTVpayRequest;
import com.lanvezo.ott.epay.service.BesTVpayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Every Parcelable of the OTT and wallet contracts reads back, field by field, what it wrote. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    /**
     * Counter shared by every fill call; each field visited takes the next value, so no two fields
     * in the test get the same number.
     */
    private int next = 1;

    @Test
    public void everyParcelableReadsBackWhatItWrote() throws Exception {
        ResultParam result = fill(new ResultParam());
        result.getOrderProduct().add(fill(new SubsProduct()));
        result.getUserOrders().add(fill(new UserOrder()));
        Category category = fill(new Category());
        Category child = fill(new Category());
        category.setUpdateTime(null);
        child.setUpdateTime(null); // never parcelled
        category.getChildList().add(child);
        // An unfilled Item checks that default field values survive the round trip too.
        category.getItemList().add(new Item());
        Position position = fill(new Position());
        position.getItemList().add(fill(new PositionItem()));
        Parcelable[] all = { fill(new Terminal()), fill(new SubsParam()), result, category, position,
                fill(new Upgrade()), fill(new BestvMessage()), fill(new OrderParam()), fill(new App()),
                fill(new BesTVpayResult()), fill(new BesTVpayRequest()) };
        for (Parcelable p : all) {
            assertSameFields(p, roundTrip(p));
        }
    }

    private static Object roundTrip(Parcelable p) throws Exception {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before the creator reads; otherwise it would start after the
        // written data.
        parcel.setDataPosition(0);
        Object copy = ((Parcelable.Creator<?>) p.getClass().getField("CREATOR").get(null)).createFromParcel(parcel);
        // The reader must consume exactly the bytes written; reading fewer or more leaves the
        // position off the data size.
        assertEquals(p.getClass() + " reads all it wrote", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    /** A distinct value in every String, int and Date field. */
    private <T> T fill(T bean) throws Exception {
        for (Field f : fields(bean)) {
            Class<?> t = f.getType();
            // n is taken for every field, even those of other types, so values stay distinct but
            // are not consecutive; for example, a String field named title visited third becomes
            // title3.
            int n = next++;
            if (t == String.class) {
                f.set(bean, f.getName() + n);
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, n);
            } else if (t == Date.class) {
                f.set(bean, new Date(n * 1000L));
            }
        }
        return bean;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : fields(expected)) {
            Object e = f.get(expected);
            Object a = f.get(actual);
            // Lists are compared by size and then element by element, since their elements may not
            // define equals.
            if (e instanceof List) {
                assertEquals(f.toString(), ((List<?>) e).size(), ((List<?>) a).size());
                for (int i = 0; i < ((List<?>) e).size(); i++) {
                    assertSameFields(((List<?>) e).get(i), ((List<?>) a).get(i));
                }
            } else {
                assertEquals(f.toString(), e, a);
            }
        }
    }

    private static Field[] fields(Object bean) {
        List<Field> own = new ArrayList<Field>();
        // Only the class's own non-static fields are taken, not inherited ones; setAccessible lets
        // private fields be read and set.
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                own.add(f);
            }
        }
        return own.toArray(new Field[0]);
    }
}
