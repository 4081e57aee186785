/*
 * Checks the shared static helpers against fixed inputs: sale-window pricing and text validation
 * in TextHelper, dialog sizing in DialogLayoutHelper on phone and landscape-pad configurations,
 * encrypted image save, sampled decode, file decryption and first-byte type sniffing in
 * FileBitmapUtil, and the message resource a QRResult picks for its error code. Each test runs
 * under Robolectric with the real app resources. The price test steers the result through
 * VVPApplication.instance.currentTime, which getEffectivePrice compares with the sale window. The
 * file tests write into the app's files folder and read the results back byte for byte.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.WindowManager;

import cn.touchv.aJdjv62.R;

import com.SafetyFile.StsFSCNativeClass;
import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.config.DisplayConfig;
import com.bravano.vvportal.navigation.DialogLayoutHelper;
import com.bravano.vvportal.navigation.FileBitmapUtil;
import com.bravano.vvportal.navigation.TextHelper;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.QRResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Text rules, dialog sizes, encrypted files and QR messages of the core helpers. */
@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {

    /**
     * The window is open only strictly between saleStartTime and saleEndTime. At 1500 the sale
     * price 20 applies, while at exactly 1000 or exactly 2000 the full price 30 comes back.
     */
    @Test
    public void salePriceAppliesOnlyStrictlyInsideItsWindow() {
        BookEntry entry = new BookEntry();
        entry.price = 30;
        entry.salePrice = 20;
        entry.saleStartTime = 1000;
        entry.saleEndTime = 2000;
        VVPApplication.instance.currentTime = 1500;
        assertEquals(20, TextHelper.getEffectivePrice(entry), 0);
        VVPApplication.instance.currentTime = 1000;
        assertEquals(30, TextHelper.getEffectivePrice(entry), 0);
        VVPApplication.instance.currentTime = 2000;
        assertEquals(30, TextHelper.getEffectivePrice(entry), 0);
    }

    /**
     * Five characters are too short, six pass, and seventeen are rejected again. An 11-digit
     * number starting with 1 counts as a phone and the same digits starting with 2 do not; an
     * address ending in .com passes where .company does not.
     */
    @Test
    public void passwordLengthAndPhoneOrEmailRules() {
        assertTrue(TextHelper.isNotValidPasswordLength("12345"));
        assertFalse(TextHelper.isNotValidPasswordLength("123456"));
        assertTrue(TextHelper.isNotValidPasswordLength("12345678901234567"));
        assertTrue(TextHelper.isValidPhoneOrEmail("13800138000"));
        assertFalse(TextHelper.isValidPhoneOrEmail("23800138000"));
        assertTrue(TextHelper.isValidPhoneOrEmail("reader@books.com"));
        assertFalse(TextHelper.isValidPhoneOrEmail("reader@books.company"));
    }

    /**
     * Builds a set-up activity and a Dialog on it, lets applyFormSize size the dialog's window for
     * the given form type, and returns the window attributes that call wrote.
     */
    private static WindowManager.LayoutParams formSize(int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        DialogLayoutHelper.applyFormSize(dialog, activity.getResources(), type);
        return dialog.getWindow().getAttributes();
    }

    /**
     * With the default phone configuration the form takes the full screen width but only the
     * content height, which must be less than the screen height.
     */
    @Test
    public void formDialogFillsThePhoneScreenBelowTheStatusBar() {
        WindowManager.LayoutParams lp = formSize(1);
        assertEquals(DisplayConfig.getScreenWidth(), lp.width);
        assertEquals(DisplayConfig.getContentHeight(), lp.height);
        assertTrue(lp.height < DisplayConfig.getScreenHeight());
    }

    /**
     * On a landscape pad, form type 1 gets the mod_password_dialog dimensions and type 2 the
     * login_dialog ones, both read as pixel sizes from the same resources.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void formDialogHasFixedSizesOnALandscapePad() {
        Resources r = VVPApplication.instance.getResources();
        WindowManager.LayoutParams lp = formSize(1);
        assertEquals(r.getDimensionPixelSize(R.dimen.mod_password_dialog_width), lp.width);
        assertEquals(r.getDimensionPixelSize(R.dimen.mod_password_dialog_height), lp.height);
        lp = formSize(2);
        assertEquals(r.getDimensionPixelSize(R.dimen.login_dialog_width), lp.width);
        assertEquals(r.getDimensionPixelSize(R.dimen.login_dialog_height), lp.height);
    }

    /**
     * The 1200 by 800 bitmap is stored encrypted, and sniffing the saved file yields the empty
     * type. A 300 by 300 request decodes at sample size 2, giving 600 by 400, because size 4 would
     * give 300 by 200, which is under the requested height. The direct checks show that a side
     * equal to the request still counts: 4000 by 3000 divided by 4 is 1000 by 750, which keeps
     * both 999 by 749 and 1000 by 750, while 8 would give 500 by 375.
     */
    @Test
    public void encryptedBitmapSavedInItsFolderDecodesAtTheLargestSampleSizeThatKeepsTheRequest() throws Exception {
        File saved = new File(VVPApplication.instance.getFilesDir(), "covers/cover.jpg");
        saved.getParentFile().mkdirs();
        FileBitmapUtil.saveEncryptedBitmap(saved.getPath(), Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888), "k1");
        assertTrue(saved.exists());
        assertEquals("", FileBitmapUtil.getImageMimeType(saved.getPath()));

        Bitmap b = FileBitmapUtil.decodeEncryptedSampledBitmap(saved.getPath(), "k1", 300, 300);
        assertNotNull(b);
        assertEquals(600, b.getWidth());
        assertEquals(4, FileBitmapUtil.calculateInSampleSize(4000, 3000, 999, 749));
        assertEquals(4, FileBitmapUtil.calculateInSampleSize(4000, 3000, 1000, 750));
    }

    @Test
    public void decryptionGivesBackTheStandInEncryptedBytes() throws Exception {
        File dir = VVPApplication.instance.getFilesDir();
        byte[] plain = "chapter one".getBytes("UTF-8");
        File book = new File(dir, "book.epub");
        Files.write(book.toPath(), plain);
        StsFSCNativeClass.SimpleEnCrypt(book.getPath(), "k2", 100, 0, true, true);

        // The returned file names the target inside out. Its parent folder is then created and the
        // decryption run again, and that second output must equal the plain bytes.
        File out = FileBitmapUtil.decryptToFile(new File(dir, "out"), book.getPath(), "k2");
        out.getParentFile().mkdirs();
        out = FileBitmapUtil.decryptToFile(new File(dir, "out"), book.getPath(), "k2");
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
        // A source given as a bare name instead of the full path gives null.
        assertNull(FileBitmapUtil.decryptToFile(dir, "book.epub", "k2"));

        File other = new File(dir, "other.epub");
        Files.write(other.toPath(), plain);
        // decryptFileIfNeeded takes no key, so this copy is encrypted with the key
        // DemoTool.socialEIrelia returns for that array, and the helper is expected to decrypt it
        // without being told. A path with no file behind it gives null.
        StsFSCNativeClass.SimpleEnCrypt(other.getPath(), DemoTool.socialEIrelia(new int[]{0, 0, 0, 0}), 100, 0, true, true);
        assertArrayEquals(plain, Files.readAllBytes(FileBitmapUtil.decryptFileIfNeeded(other.getPath()).toPath()));
        assertNull(FileBitmapUtil.decryptFileIfNeeded(new File(dir, "missing").getPath()));
    }

    @Test
    public void mimeTypeIsSniffedFromTheFirstByte() throws Exception {
        File dir = VVPApplication.instance.getFilesDir();
        String[][] cases = {{"G", "image/gif"}, {"I", "image/tiff"}, {"M", "image/tiff"}, {"x", ""}};
        for (String[] c : cases) {
            File f = new File(dir, "m" + c[0]);
            Files.write(f.toPath(), c[0].getBytes("UTF-8"));
            assertEquals(c[1], FileBitmapUtil.getImageMimeType(f.getPath()));
        }
        File png = new File(dir, "p");
        Files.write(png.toPath(), new byte[]{(byte) 137, 80});
        assertEquals("image/png", FileBitmapUtil.getImageMimeType(png.getPath()));
        File jpg = new File(dir, "j");
        Files.write(jpg.toPath(), new byte[]{(byte) 255, 0});
        assertEquals("image/jpeg", FileBitmapUtil.getImageMimeType(jpg.getPath()));
    }

    @Test
    public void qrResultMessagesForKnownAndUnknownCodes() {
        // Code 90004 has its own message resource. A code without one, such as 12345, falls back
        // to the 90001 message.
        QRResult result = new QRResult(0, false);
        result.errorCode = 90004;
        assertEquals(R.string.qr_err_code_90004, result.errorMessageRes());
        result.errorCode = 12345;
        assertEquals(R.string.qr_err_code_90001, result.errorMessageRes());
    }
}
