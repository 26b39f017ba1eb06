/*
 * Robolectric tests drive MainActivity through its views. Each test gets a freshly created
 * activity, sets check boxes and text fields through the helpers, clicks buttons, and then checks
 * the result field, strength label, progress bar, toasts, clipboard or dialog. generateCustom
 * builds on generate, which sets the boxes and length before clicking, so a test only names the
 * inputs it cares about.
 */
package com.ralvizo.randomlypasswordgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matches generate's boxes argument. Fewer flags leave the later boxes as they were,
     * and more than four would overrun this array.
     */
    private static final int[] SET_BOXES = {R.id.cbx1, R.id.cbx2, R.id.cbx3, R.id.cbx4};
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the views exist. Because
        // this runs before every test, no box or field state carries over between tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The return type is inferred from the caller, so asking for the wrong view type fails with a
     * ClassCastException at the call site rather than here.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types the length, sets the four boxes as given, and presses the generate button. */
    private String generate(String length, boolean... boxes) {
        for (int i = 0; i < boxes.length; i++) {
            ((CheckBox) view(SET_BOXES[i])).setChecked(boxes[i]);
        }
        ((EditText) view(R.id.etPswLen)).setText(length);
        view(R.id.button).performClick();
        return text(R.id.etPswResult);
    }

    /** Ticks the custom box, types its text and unticks the four boxes before generating. */
    private String generateCustom(String length, String custom) {
        // The box is clicked rather than set so its click listener runs and shows the custom
        // field. The check keeps repeated calls, as in the strength loop, from toggling it back
        // off.
        if (!((CheckBox) view(R.id.cbx5)).isChecked()) {
            view(R.id.cbx5).performClick();
        }
        ((EditText) view(R.id.etPswCustom)).setText(custom);
        // Unticking all four sets leaves the custom text as the only pool.
        return generate(length, false, false, false, false);
    }

    @Test
    public void start_showsFirstScreenWithCustomFieldAndStrengthHidden() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.GONE, view(R.id.textInputLayout2).getVisibility());
        assertEquals(View.GONE, view(R.id.txtPswStrength).getVisibility());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(0, ((ProgressBar) view(R.id.progressBar)).getProgress());
    }

    @Test
    public void generate_drawsFromChosenSetsOnlyAndShowsStrength() {
        String password = generate("100", false, true, false, true);
        // With only the second and fourth boxes ticked, every one of the 100 characters must come
        // from uppercase letters or the listed symbols.
        assertTrue(password, password.matches("[A-Z,.+\\-*/=:!?_]{100}"));
        assertEquals(View.VISIBLE, view(R.id.txtPswStrength).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
    }

    @Test
    public void generate_refusesBadLengths() {
        ((EditText) view(R.id.etPswResult)).setText("old");
        // Only the first box is given, so the other three keep their defaults; the empty length
        // must still clear the old result.
        generate("", true);
        assertEquals("请输入密码长度", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.etPswResult));

        ((EditText) view(R.id.etPswResult)).setText("old");
        generate("0");
        assertEquals("密码长度不能小于等于0", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.etPswResult));

        // Unlike the cases above, this one expects the length field itself to be emptied.
        generate("101");
        assertEquals("请输入1-100的整数", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.etPswLen));
        // The length 101 before must not stand when "abc" can't be read.
        generate("abc");
        // showedToast searches every toast shown, because the parse-error toast is followed by the
        // non-positive-length toast checked next.
        assertTrue(ShadowToast.showedToast("发生了转换错误：java.lang.NumberFormatException: For input string: \"abc\""
                + "请检查密码长度是否为有效数字"));
        assertEquals("密码长度不能小于等于0", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.txtPswStrength).getVisibility());
    }

    @Test
    public void generate_withNothingChosenChecksTheFourSetsAndGeneratesNothing() {
        // Custom is ticked with empty text and the four sets are unticked, so no pool exists. The
        // app then ticks the four sets instead of generating.
        generateCustom("8", "");
        assertEquals("什么都不选？那我帮你全选好了。", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.etPswResult));
        for (int id : SET_BOXES) {
            assertTrue(((CheckBox) view(id)).isChecked());
        }
        assertEquals(View.GONE, view(R.id.txtPswStrength).getVisibility());
    }

    @Test
    public void custom_boxShowsAndHidesItsFieldAndItsTextIsThePool() {
        view(R.id.cbx5).performClick();
        assertEquals(View.VISIBLE, view(R.id.textInputLayout2).getVisibility());
        view(R.id.cbx5).performClick();
        assertEquals(View.GONE, view(R.id.textInputLayout2).getVisibility());

        String password = generateCustom("50", "xy");
        assertTrue(password, password.matches("[xy]{50}"));
    }

    @Test
    public void strength_gradesOneTwoOrThreeKindsOfCharactersWithUnderscoreAsASymbol() {
        // Pools of at most three characters and length 100: a kind goes missing with a chance below 1e-17.
        String[][] cases = {{"7", "弱", "20"}, {"x", "弱", "20"}, {",_", "弱", "20"}, {"x,", "中", "60"},
                {"7_", "中", "60"}, {"x7", "中", "60"}, {"x7_", "强", "90"}};
        // Each case reads as pool, expected grade and expected progress. One kind gives 20, two
        // give 60 and three give 90, and ",_" counts as a single kind.
        for (String[] c : cases) {
            generateCustom("100", c[0]);
            assertEquals(c[0], "密码强度：" + c[1], text(R.id.txtPswStrength));
            assertEquals(c[0], Integer.parseInt(c[2]), ((ProgressBar) view(R.id.progressBar)).getProgress());
        }
    }

    @Test
    public void copy_putsThePasswordOnTheClipboard() {
        String password = generate("16", true, true, true, true);
        view(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The password is read back from the first item of the primary clip.
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void about_opensDialogWithVersionAndAuthor() {
        view(R.id.btnAbout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is looked up by the appcompat id because the dialog is a support AlertDialog.
        assertEquals("关于", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("版本1.2\n作者：Sample Author\nEmail:author@mail.example",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
