/*
 * Checks that parseAppDetailResponse fills AppDownloadInfo from the app element's children,
 * resolving XML entities, and leaves a field null when its element is absent.
 */
package tv.huan.sdk.pay2.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class XMLFactoryTest {

    @Test
    public void parseAppDetailResponseReadsEachField() throws Exception {
        // The &amp; in fileurl must come out as a single & in the parsed value.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n <app>\n"
                + "  <fileurl>http://127.0.0.1:9/files/pay.apk?a=1&amp;b=2</fileurl>\n"
                + "  <appid>tv.huan.sdk.pay2</appid><title>欢网支付</title>\n"
                + "  <apkvername>2.0.1</apkvername><apkvercode>201</apkvercode><state>1</state>\n"
                + " </app>\n</response>";
        AppDownloadInfo info = XMLFactory.getInstance().parseAppDetailResponse(new InputSource(new StringReader(xml)));
        assertEquals("http://127.0.0.1:9/files/pay.apk?a=1&b=2", info.fileurl);
        assertEquals("tv.huan.sdk.pay2", info.appid);
        assertEquals("欢网支付", info.title);
        assertEquals("2.0.1", info.apkvername);
        assertEquals("201", info.apkvercode);
        assertEquals("1", info.state);

        // An app root with no enclosing response element still parses, and fileurl, absent here,
        // stays null.
        info = XMLFactory.getInstance().parseAppDetailResponse(new InputSource(new StringReader("<app><appid>x</appid></app>")));
        assertNull(info.fileurl);
    }
}
