/*
 * Builds a random password from the character pools the user ticks (digits, uppercase, lowercase,
 * symbols and optional custom text), then rates its strength. The generate button checks the typed
 * length, makes sure at least one pool is non-empty, and draws each character from the joined
 * pools with SecureRandom. The result goes into the output field. It is then read back and graded
 * by a chain of regular expressions, which writes a score into the shared GRADE_SCORE field that
 * drives the progress bar. Other buttons copy the output to the clipboard or show an about dialog.
 */
package com.ralvizo.randomlypasswordgenerator;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Strength labels. The error label is returned only when the graded text is empty.
     */
    private static final String PASSWORD_STRENGTH_LOW = "弱";
    private static final String PASSWORD_STRENGTH_MIDDLE = "中";
    private static final String PASSWORD_STRENGTH_HIGH = "强";
    private static final String PASSWORD_STRENGTH_ERROR = "出现故障";
    private TextView txtPswStrength;
    //数字0-9
    private String s1 = "0123456789";

    private String s2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String s3 = "abcdefghijklmnopqrstuvwxyz";

    private String s4 = ",.+-*/=:!?_";

    /**
     * Holds the last custom text read by pswContent5, which overwrites it each time that box is
     * checked.
     */
    private String s5 = "";//前面定义好了字符串，可以直接看选择了哪几个。这里是定义一个空字符串，下面有段语句给它赋值

    int pswLength = 0;//定义整型变量密码长度，初始值设为0
    /**
     * Written by passwordStrength as 20, 60 or 90 and then read by the generate handler for the
     * progress bar. The empty-string case leaves it unchanged.
     */
    int GRADE_SCORE = 0;
    private EditText etPswLen;
    private EditText etPswResult;
    private ProgressBar progressBar;
    //数字、大写字母、小写字母、符号的勾选框
    private CheckBox cbx1;
    private CheckBox cbx2;
    private CheckBox cbx3;
    private CheckBox cbx4;
    //可以自定义密码内容的勾选框和EditText
    private CheckBox cbx5;
    private EditText etPswCustom;
    //点击按钮生成密码
    private Button button;
    //点击按钮复制到剪贴板
    private Button btnCopy;
    //点击按钮，有个点击后弹出关于信息
    private Button btnAbout;
    private TextInputLayout textInputLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //初始化所有控件
        initViews();
        //首先把编辑自定义密码内容的editText隐藏
        textInputLayout2.setVisibility(View.GONE);
        //文字密码等级隐藏，用于隐藏初始界面
        txtPswStrength.setVisibility(View.GONE);
        //进度条初始状态为0，隐藏
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        // 勾选框添加点击监听事件
        cbx5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* isChecked。有选中状态的控件诸如RadioButton、CheckBox等，isChecked是查看其是否打钩或选中用的。
                 * 如果想设置控件初始状态是选中项目，那么可以通过Xml文件设置android:checked的属性为true，
                 * 或通过java代码中的setChecked方法*/
                if (cbx5.isChecked()) {
                    textInputLayout2.setVisibility(View.VISIBLE);
                } else
                    textInputLayout2.setVisibility(View.GONE);
            }
        });
        //生成密码的按钮点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //密码生成主程序。
                // Resetting to 0 matters when String2Int fails to parse and leaves pswLength
                // untouched. For input "abc" it stays 0, so the check below rejects it after the
                // conversion toast.
                pswLength = 0;
                String pswLengthStr = etPswLen.getText().toString();
                if (pswLengthStr.equals("")) {
                    Toast.makeText(MainActivity.this, "请输入密码长度", Toast.LENGTH_SHORT).show();
                    etPswResult.setText("");//输出结果清空
                } else {
                    //调用函数
                    String2Int(pswLengthStr);
                    // Accepted lengths are 1 to 100 inclusive. A too-large value clears the length
                    // field but leaves the previous result in place.
                    if (pswLength <= 0) {
                        Toast.makeText(MainActivity.this, "密码长度不能小于等于0", Toast.LENGTH_SHORT).show();
                        etPswResult.setText("");
                    } else if (pswLength > 100) {
                        Toast.makeText(MainActivity.this, "请输入1-100的整数", Toast.LENGTH_SHORT).show();
                        etPswLen.setText("");
                    } else {
                        // The total is zero when no box is ticked, or only cbx5 is ticked with
                        // empty custom text. The boxes are then ticked but nothing is generated,
                        // so the user must press the button again.
                        if (allContentLength() == 0) {
                            Toast.makeText(MainActivity.this, "什么都不选？那我帮你全选好了。", Toast.LENGTH_SHORT).show();
                            cbx1.setChecked(true);
                            cbx2.setChecked(true);
                            cbx3.setChecked(true);
                            cbx4.setChecked(true);
                            etPswResult.setText("");//输出结果清空
                        } else {
                            // makePassword must run first, because the grading below reads its
                            // output back from the result field. passwordStrength must also run
                            // before setProgress, since it sets GRADE_SCORE.
                            makePassword(pswLength);
                            txtPswStrength.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            //文字框提示密码强度等级
                            txtPswStrength.setText("密码强度：" + passwordStrength(etPswResult.getText().toString()));
                            progressBar.setProgress(GRADE_SCORE);
                        }
                    }
                }
            }
        });
        //复制按钮点击事件
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyResult();
            }
        });
        //点击按钮有个关于信息
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于信息对话框
                AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                ad.setTitle("关于");
                ad.setMessage("版本1.2\n作者：Sample Author\nEmail:author@mail.example");
                ad.show();
            }
        });
    }

    //String变量转int变量。
    public void String2Int(String s) {
        // parseInt throws for anything but a plain int, such as "1.5", "" or "99999999999". In
        // that case pswLength keeps its previous value.
        try {
            pswLength = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "发生了转换错误：" + e.toString() + "请检查密码长度是否为有效数字", Toast.LENGTH_LONG).show();
        }
    }

    //复制功能。剪贴板。直接复制etPswResult上的文字即可。
    public void copyResult() {
        // Uses the older android.text.ClipboardManager, which copies plain text with setText.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(etPswResult.getText().toString());
        Toast.makeText(MainActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    //主程序生成密码
    public void makePassword(int x) {
        etPswResult.setText(getRandomString(x));
    }

    public String getRandomString(int length) {
        // Pools are joined in a fixed order and rebuilt on every call, so changes to the boxes
        // apply at once. Repeated custom characters weigh more: custom text "aa" plus lowercase
        // makes 'a' three times as likely as 'b'.
        String str = pswContent1() + pswContent2() + pswContent3() + pswContent4() + pswContent5();
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // allContentLength equals str.length() because both sum the same pools. nextInt(n)
            // yields 0 to n-1, so the index is always valid. With digits and uppercase, n is 36
            // and index 10 picks 'A'.
            int number = random.nextInt(allContentLength());//一共有所选字符串数目种情况
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    //选取的所有内容的长度
    public int allContentLength() {
        // A zero here means there is nothing to draw from. Callers check this before generating,
        // because nextInt rejects a zero bound.
        return pswContent1().length() + pswContent2().length() + pswContent3().length() + pswContent4().length() + pswContent5().length();
    }

    //s1
    public String pswContent1() {
        if (cbx1.isChecked()) {
            return s1;
        } else {
            return "";
        }
    }

    //s2
    public String pswContent2() {
        if (cbx2.isChecked()) {
            return s2;
        } else {
            return "";
        }
    }

    //s3
    public String pswContent3() {
        if (cbx3.isChecked()) {
            return s3;
        } else {
            return "";
        }
    }

    //s4
    public String pswContent4() {
        if (cbx4.isChecked()) {
            return s4;
        } else {
            return "";
        }
    }

    //s5
    public String pswContent5() {
        if (cbx5.isChecked()) {
            // Reads the custom text fresh on every call. Both getRandomString and allContentLength
            // call this, so each sees the field's current content.
            s5 = etPswCustom.getText().toString();
            return s5;
        } else {
            return "";
        }
    }

    //密码强度判定
    private String passwordStrength(String passwordStr) {
        String level = PASSWORD_STRENGTH_ERROR;
        // Returns early without setting GRADE_SCORE. The \d* pattern below would otherwise match
        // the empty string and grade it low.
        if (TextUtils.equals("", passwordStr)) {
            return level;
        }
        //纯数字
        String regexZ = "\\d*";
        //纯字母
        String regexS = "[a-zA-Z]+";
        //纯符号（即不是数字不是字母）
        String regexT = "[\\W_]+$";
        //字母、符号组合
        String regexZT = "\\D*";
        //数字、符号组合
        String regexST = "[\\d\\W_]*";
        //数字字母组合
        String regexZS = "[a-zA-Z\\d]*";
        //字母、数字、符号组合
        String regexZST = "[\\w\\W]*";
        // Order matters because each later pattern also matches earlier cases; "abc" matches \D*
        // and [a-zA-Z\d]* too. The single-class tests must come first, so a string that reaches \D*
        // mixes letters and symbols, and one that reaches [\d\W_]* mixes digits and symbols. '_' is
        // one of s4's symbols, though \w counts it as a word character.
        if (passwordStr.matches(regexZ)) {
            // Worked cases: "123" matches \d* and scores 20, and "a1" fails the first five
            // patterns and matches [a-zA-Z\d]* for 60. "a1!" reaches [\w\W]*, which matches any
            // string, so every non-empty input gets some grade. Java's \W counts any non-ASCII
            // character, such as custom Chinese text, as a symbol.
            GRADE_SCORE = 20;
            level = PASSWORD_STRENGTH_LOW;
        } else if (passwordStr.matches(regexS)) {
            GRADE_SCORE = 20;
            level = PASSWORD_STRENGTH_LOW;
        } else if (passwordStr.matches(regexT)) {
            GRADE_SCORE = 20;
            level = PASSWORD_STRENGTH_LOW;
        } else if (passwordStr.matches(regexZT)) {
            GRADE_SCORE = 60;
            level = PASSWORD_STRENGTH_MIDDLE;
        } else if (passwordStr.matches(regexST)) {
            GRADE_SCORE = 60;
            level = PASSWORD_STRENGTH_MIDDLE;
        } else if (passwordStr.matches(regexZS)) {
            GRADE_SCORE = 60;
            level = PASSWORD_STRENGTH_MIDDLE;
        } else if (passwordStr.matches(regexZST)) {
            GRADE_SCORE = 90;
            level = PASSWORD_STRENGTH_HIGH;
        }
        return level;
    }

    //控件初始化
    private void initViews() {
        txtPswStrength = findViewById(R.id.txtPswStrength);
        etPswLen = findViewById(R.id.etPswLen);
        etPswResult = findViewById(R.id.etPswResult);
        etPswCustom = findViewById(R.id.etPswCustom);
        progressBar = findViewById(R.id.progressBar);
        textInputLayout2 = findViewById(R.id.textInputLayout2);
        cbx1 = findViewById(R.id.cbx1);
        cbx2 = findViewById(R.id.cbx2);
        cbx3 = findViewById(R.id.cbx3);
        cbx4 = findViewById(R.id.cbx4);
        cbx5 = findViewById(R.id.cbx5);
        button = findViewById(R.id.button);
        btnCopy = findViewById(R.id.btnCopy);
        btnAbout = findViewById(R.id.btnAbout);
    }
}
