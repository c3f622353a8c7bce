/*
 * Runs a calculator screen whose keys build an expression string in an input field and evaluate it
 * with the EvalEx Expression class, set up by ExpressionUtil with the stored angle unit and
 * precision. Key handlers play a click, then call appendToExpression, which inserts at the cursor
 * or over the selection and adds a closing bracket for functions. currentExpression, freshInput
 * and pendingOperator carry state between presses, and '=' in pendingOperator makes the next key
 * act on the last result. The equal, percent and currency keys write to the result view and add
 * CalcResult entries, which are saved as one JSON array in cacheStore and shown and edited in a
 * dialog through HistoryAdapter. onCreate reads settings and saved history before it binds views,
 * listeners and the sound pool.
 */
package com.velrarix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson2.JSON;
import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.view.LayoutRipple;
import com.velrarix.vo.CalcResult;
import com.udojava.evalex.Expression;
import com.udojava.evalex.ExpressionUtil;

import util.ClipboardUtil;
import util.WebUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.CurrencyFormatter;
import app.util.StringUtils;

/**
 * 计算器
 */
public class JiSuanQiActivity extends CalculatorBaseActivity {

    /**
     * Bound in bindRippleViews; the digit in each name does not follow the key: rippleButton10
     * holds the zero key, 15 the reset key, 20 the buttonOperatorPower3 key and 22 the
     * buttonOperatorPower2 key.
     */
    public LayoutRipple rippleButton1, rippleButton2, rippleButton3, rippleButton4;
    public LayoutRipple rippleButton5, rippleButton6, rippleButton7, rippleButton8;
    public LayoutRipple rippleButton9, rippleButton10, rippleButton11, rippleButton12;
    public LayoutRipple rippleButton13, rippleButton14, rippleButton15, rippleButton16;
    public LayoutRipple rippleButton17, rippleButton18, rippleButton19, rippleButton20;
    public LayoutRipple rippleButton21, rippleButton22;

    public boolean flagX = false;
    public boolean flagY = false;

    /**
     * While true, appendToExpression works from currentExpression as stored instead of rereading
     * the input field; the first append sets it to false and clearState sets it back to true.
     */
    public boolean freshInput = true;//刷新
    public String expressionText = "";
    /**
     * Cursor offset read by appendToExpression before it rewrites the text, so the insertion point
     * and the new cursor position can be computed from it.
     */
    public int cursorPosition;


    /**
     * 当前表达式
     */
    public String currentExpression = "";
    /**
     * Within this class, only clearState touches this and the numeric fields down to operandCount,
     * resetting them to 0 or 1.
     */
    public Integer pendingValue = 0;
    public Float pendingNumber = 0.0f;

    public Float scaleFactor = 1.0f, multiplier = 1.0f;

    /**
     * Holds the last operator key, or '=' after a successful evaluation; '=' makes the next
     * appendToExpression replace, extend or wrap the result instead of inserting, and that call
     * sets it back to a blank.
     */
    public char pendingOperator;// 待处理运算符

    public int operandCount;

    /**
     * 表达式
     */
    public EditText expressionInput;

    /**
     * 结果
     */
    public TextView resultView;

    /**
     * 弧度/角度 默认为角度
     */
    public String angleUnit = "degrees";

    /**
     * 是否开启按键音
     */
    public Boolean soundEnabled = true;

    /**
     * Stored entries plus those added in this session; addHistory and convertToRMB append here and
     * saveHistory writes the whole list.
     */
    public List<CalcResult> historyList = new ArrayList<>();

    /**
     * Created in onCreate and reused by every history dialog.
     */
    public JiSuanQiActivity.HistoryAdapter historyAdapter = null;

    /**
     * The list shown in the open history dialog, reloaded from storage each time the dialog opens;
     * a long-press delete makes historyList point at it.
     */
    public List<CalcResult> historyItems = null;

    /**
     * 音频播放
     */
    public SoundPool soundPool;

    /**
     * 主入口
     *
     * @param savedInstanceState The saved instance state.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ji_suan_qi);

        // Reads the sound switch and angle mode first, so angleUnit is already set for the first
        // calculation.
        loadSettings();
        // The saved history is the start of the list that each new entry is added to and saved with.
        historyList = loadHistory();

        // Views must be bound before setupListeners, which attaches watchers and long-click
        // handlers to expressionInput and resultView.
        initViews();

        setupListeners();

        // 创建历史列表
        historyAdapter = new HistoryAdapter(this);

        // 初始化按键音
        initAudio();
    }

    /**
     * Binds the expression and result views, clears both and keeps the soft keyboard hidden so
     * input comes from the on-screen keys; the cursor goes to the end, which is offset 0 after the
     * clear.
     */
    public final void initViews() {
        expressionInput = this.findViewById(R.id.expression_input);
        //设置禁止键盘弹出
        WebUtils.disableSoftInput(expressionInput);

        resultView = this.findViewById(R.id.result_view);
        bindRippleViews();

        expressionInput.setText("");
        resultView.setText("");

        // 始终隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 选中游标
        expressionInput.setSelection(expressionInput.getText().length());
    }

    /**
     * Looks up each key view by id; no listener is attached here.
     */
    public final void bindRippleViews() {
        rippleButton1 = this.findViewById(R.id.buttonNumberOne);
        rippleButton2 = this.findViewById(R.id.buttonNumberTwo);
        rippleButton3 = this.findViewById(R.id.buttonNumberThree);
        rippleButton4 = this.findViewById(R.id.buttonNumberFour);
        rippleButton5 = this.findViewById(R.id.buttonNumberFive);
        rippleButton6 = this.findViewById(R.id.buttonNumberSix);
        rippleButton7 = this.findViewById(R.id.buttonNumberSeven);
        rippleButton8 = this.findViewById(R.id.buttonNumberEight);
        rippleButton9 = this.findViewById(R.id.buttonNumberNine);
        rippleButton10 = this.findViewById(R.id.buttonNumberZero);
        rippleButton11 = this.findViewById(R.id.buttonOperatorDelete);
        rippleButton15 = this.findViewById(R.id.buttonOperatorReset);
        rippleButton12 = this.findViewById(R.id.buttonOperatorDot);
        rippleButton13 = this.findViewById(R.id.buttonOperatorEqual);
        rippleButton14 = this.findViewById(R.id.buttonOperatorMinus);
        rippleButton16 = this.findViewById(R.id.buttonOperatorPlus);
        rippleButton17 = this.findViewById(R.id.buttonOperatorHistory);
        rippleButton18 = this.findViewById(R.id.buttonOperatorMulti);
        rippleButton19 = this.findViewById(R.id.buttonNumberPi);
        rippleButton21 = this.findViewById(R.id.buttonOperatorCopy);
        rippleButton22 = this.findViewById(R.id.buttonOperatorPower2);
        rippleButton20 = this.findViewById(R.id.buttonOperatorPower3);
    }

    @Override
    public void onDestroy() {
        // SoundPool holds native resources, so it is released and nulled before the activity is
        // destroyed.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }


    /**
     * 表达式输入
     */
    public void appendToExpression(String expression, Boolean isFunction, Boolean isOperator) {
        // Inserts a key's text into the expression and places the cursor. Function keys also get a
        // closing ")" and the cursor moves only by the key's own length, so it lands between the
        // brackets: sin at the end of "2+" gives "2+sin()" with the cursor at 6. isOperator
        // matters only right after a result.
        int funLength = expression.length();

        // Unless freshInput is set, the field text is reread, so edits made by delete, paste or
        // history are kept.
        if (!freshInput) {
            currentExpression = expressionInput.getText().toString();
        }

        freshInput = false;

        // 表达式判空
        if (currentExpression.isEmpty()) {
            // With nothing typed, the key text is appended and the cursor sits after it, or for a
            // function inside its brackets; pendingOperator is not checked on this path.
            if (!isFunction) {
                currentExpression += expression;
                expressionInput.setText(currentExpression);
                expressionInput.setSelection(funLength);
            } else {
                currentExpression += expression + ")";
                expressionInput.setText(currentExpression);
                expressionInput.setSelection(funLength);
            }
            return;
        } else {
            // 上一步不是计算结果
            if (pendingOperator != '=') {
                // Equal start and end means a plain cursor, so the key is inserted there;
                // otherwise the selected text is replaced below.
                if (expressionInput.getSelectionStart() == expressionInput.getSelectionEnd()) {
                    cursorPosition = expressionInput.getSelectionStart();
                    if (!isFunction) {
                        currentExpression = currentExpression.substring(0, cursorPosition) + expression + currentExpression.substring(cursorPosition);
                        expressionInput.setText(currentExpression);
                        // True only when a one-character key was inserted at the end; the cursor
                        // then goes to the end, the same place cursorPosition + funLength gives.
                        if (cursorPosition == expressionInput.getText().length() - 1) {
                            expressionInput.setSelection(expressionInput.getText().length());
                        } else {
                            expressionInput.setSelection(cursorPosition + funLength);
                        }
                    } else {
                        currentExpression = currentExpression.substring(0, cursorPosition) + expression + ")" + currentExpression.substring(cursorPosition);
                        expressionInput.setText(currentExpression);
                        expressionInput.setSelection(cursorPosition + funLength);
                    }
                } else {
                    // The selected text is dropped: selecting "3" in "2+3" and pressing sqrt gives
                    // "2+sqrt()" with the cursor at 7, between the brackets.
                    int start = expressionInput.getSelectionStart();
                    int end = expressionInput.getSelectionEnd();
                    // 有选中内容，替换选中内容
                    if (!isFunction) {
                        currentExpression = currentExpression.substring(0, start) + expression + currentExpression.substring(end);
                        expressionInput.setText(currentExpression);
                        expressionInput.setSelection(start + funLength);
                    } else {
                        currentExpression = currentExpression.substring(0, start) + expression + ")" + currentExpression.substring(end);
                        expressionInput.setText(currentExpression);
                        expressionInput.setSelection(start + funLength);
                    }
                }
            } else {
                // A result is on screen; the marker is cleared so only this one key press is
                // treated as acting on it.
                pendingOperator = ' ';
                cursorPosition = expressionInput.getSelectionStart();
                // 在末尾，无选中内容
                if (cursorPosition == currentExpression.length() && expressionInput.getSelectionStart() == expressionInput.getSelectionEnd()) {
                    if (!isFunction) {
                        if (!isOperator) {
                            currentExpression = expression;
                            expressionInput.setText(currentExpression);
                            expressionInput.setSelection(funLength);
                        } else {
                            currentExpression += expression;
                            expressionInput.setText(currentExpression);
                            expressionInput.setSelection(currentExpression.length());
                        }
                    } else {
                        int length = currentExpression.length();
                        currentExpression = expression + currentExpression + ")";
                        expressionInput.setText(currentExpression);
                        expressionInput.setSelection(funLength + length);
                    }
                } else {
                    // 非末尾，判断是否有选中内容
                    if (expressionInput.getSelectionStart() == expressionInput.getSelectionEnd()) {
                        cursorPosition = expressionInput.getSelectionStart();
                        if (!isFunction) {
                            currentExpression = currentExpression.substring(0, cursorPosition) + expression + currentExpression.substring(cursorPosition);
                            expressionInput.setText(currentExpression);
                            if (cursorPosition == expressionInput.getText().length() - 1) {
                                expressionInput.setSelection(expressionInput.getText().length());
                            } else {
                                expressionInput.setSelection(cursorPosition + funLength);
                            }
                        } else {
                            currentExpression = currentExpression.substring(0, cursorPosition) + expression + ")" + currentExpression.substring(cursorPosition);
                            expressionInput.setText(currentExpression);
                            expressionInput.setSelection(cursorPosition + funLength);
                        }
                    } else {
                        int start = expressionInput.getSelectionStart();
                        int end = expressionInput.getSelectionEnd();
                        // 有选中内容，替换选中内容
                        if (!isFunction) {
                            currentExpression = currentExpression.substring(0, start) + expression + currentExpression.substring(end);
                            expressionInput.setText(currentExpression);
                            expressionInput.setSelection(start + funLength);
                        } else {
                            currentExpression = currentExpression.substring(0, start) + expression + ")" + currentExpression.substring(end);
                            expressionInput.setText(currentExpression);
                            expressionInput.setSelection(start + funLength);
                        }
                    }
                }
            }
        }
    }

    // 点击0
    public void onClickListener0(View view) {
        // Each key handler plays the click first, then passes its text to appendToExpression;
        // digits are neither functions nor operators.
        playClickSound();

        appendToExpression("0", false, false);
    }

    // 点击1
    public void onClickListener1(View view) {
        playClickSound();

        appendToExpression("1", false, false);
    }

    // 点击2
    public void onClickListener2(View view) {
        playClickSound();
        appendToExpression("2", false, false);
    }

    // 点击3
    public void onClickListener3(View view) {
        playClickSound();

        appendToExpression("3", false, false);
    }

    // 点击4

    public void onClickListener4(View view) {
        playClickSound();

        appendToExpression("4", false, false);
    }

    // 点击5
    public void onClickListener5(View view) {
        playClickSound();
        appendToExpression("5", false, false);
    }

    // 点击6
    public void onClickListener6(View view) {
        playClickSound();
        appendToExpression("6", false, false);
    }

    // 点击7
    public void onClickListener7(View view) {
        playClickSound();
        appendToExpression("7", false, false);
    }

    // 点击8
    public void onClickListener8(View view) {
        playClickSound();
        appendToExpression("8", false, false);
    }

    // 点击9
    public void onClickListener9(View view) {
        playClickSound();

        appendToExpression("9", false, false);
    }

    // 点击+
    public void onClickListenerPlus(View view) {
        playClickSound();

        // Recording the operator before appending means pendingOperator is no longer '=' when
        // appendToExpression checks it, so after a result the sign is inserted at the cursor like
        // any other key.
        pendingOperator = '+';
        appendToExpression("+", false, true);
    }

    // 点击-
    public void onClickListenerMinus(View view) {
        playClickSound();

        pendingOperator = '-';
        appendToExpression("-", false, true);
    }

    // 点击*
    public void onClickListenerMultiply(View view) {
        playClickSound();

        pendingOperator = '*';
        appendToExpression("*", false, true);
    }

    // 点击除号
    public void onClickListenerDivide(View view) {
        playClickSound();

        pendingOperator = '/';
        appendToExpression("/", false, true);
    }

    // 三角函数
    public void onClickListener_sin(View view) {
        playClickSound();

        // Function keys pass isFunction true so appendToExpression adds the closing bracket and
        // leaves the cursor inside.
        appendToExpression("sin(", true, false);
    }

    public void onClickListener_cos(View view) {
        playClickSound();
        appendToExpression("cos(", true, false);
    }

    public void onClickListener_tan(View view) {
        playClickSound();

        appendToExpression("tan(", true, false);
    }

    public void onClickListener_cot(View view) {
        playClickSound();
        appendToExpression("cot(", true, false);
    }

    public void onClickListener_asin(View view) {
        playClickSound();

        appendToExpression("asin(", true, false);
    }

    public void onClickListener_acos(View view) {
        playClickSound();

        appendToExpression("acos(", true, false);
    }

    public void onClickListener_atan(View view) {
        playClickSound();
        appendToExpression("atan(", true, false);
    }

    // 主要的对数功能
    public void onClickListener_log(View view) {
        playClickSound();
        appendToExpression("log(", true, false);
    }

    // 自然对数函数
    public void onClickListener_ln(View view) {
        playClickSound();
        appendToExpression("ln(", true, false);
    }

    // 指数函数
    public void onClickListener_exp(View view) {
        playClickSound();
        appendToExpression("exp(", true, false);
    }

    // 触发粘贴功能
    public void onClickListenerPaste(View view) {
        playClickSound();

        // Focuses the field and, after 100 ms, selects all its text for another 100 ms before
        // moving the cursor to the end; the clipboard is not read here, so an empty field only
        // gets a hint to long-press.
        try {
            // 获取焦点并将光标移到末尾
            expressionInput.requestFocus();
            expressionInput.setSelection(expressionInput.getText().length());

            // 延迟执行，确保焦点和光标位置已经设置完成
            expressionInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 如果EditText中有文本，选中它以便用户可以粘贴
                    if (expressionInput.getText().length() > 0) {
                        expressionInput.setSelection(0, expressionInput.getText().length());

                        // 进一步延迟，让用户看到选中效果
                        expressionInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 取消选择，光标移到末尾
                                expressionInput.setSelection(expressionInput.getText().length());
                            }
                        }, 100);
                    } else {
                        // 没有文本时提示用户长按粘贴
                        toast("请长按输入框选择粘贴");
                    }
                }
            }, 100);
        } catch (Exception e) {
            // Any failure falls back to the same long-press hint.
            Log.e(tag, "触发粘贴失败", e);
            toast("请长按输入框选择粘贴");
        }
    }

    //平方
    public void onClickListener_squared_2(View view) {
        playClickSound();
        // Power keys count as operators, so right after a result with the cursor at the end they
        // are appended to it, turning "12" into "12^2".
        appendToExpression("^2", false, true);
    }

    // 立方
    public void onClickListener_squared_3(View view) {
        playClickSound();

        appendToExpression("^3", false, true);
    }

    // 任意次方
    public void onClickListener_xn(View view) {
        playClickSound();

        appendToExpression("^", false, true);
    }

    // 平方根
    public void onClickListener_root(View view) {
        playClickSound();
        appendToExpression("sqrt(", true, false);
    }

    // 自然常数
    public void onClickListener_e(View view) {
        playClickSound();

        appendToExpression("e", false, false);
    }

    // 百分比
    public void onClickListener_percent(View view) {
        playClickSound();
        // Works on the value of the whole field rather than inserting text.
        this.applyUnaryOperation("percent");
    }

    /**
     * Evaluates the whole field and applies a one-operand step to the value. Only "percent" is
     * handled, dividing by 100 as a double, so "50+25" shows "0.75" and records "50+25%". The
     * input field itself is left unchanged.
     */
    public final void applyUnaryOperation(String operationType) {
        String exp = expressionInput.getText().toString();

        if (!StringUtils.isEmpty(exp)) {
            try {
                Expression expression = new Expression(exp);
                // Uses precision as it is, without the minimum of 3 that onClickListenerEqual
                // applies.
                ExpressionUtil.initExpression(expression, angleUnit, precision);
                BigDecimal result = expression.eval();
                String finalResult = null;

                switch (operationType) {
                    case "percent":
                        finalResult = String.valueOf(result.doubleValue() / 100);
                        addHistory(exp + "%", finalResult);
                        resultView.setText(finalResult);
                        break;
                    default:
                        // Unknown types are thrown into the catch below and end as the same
                        // invalid-input toast.
                        throw new IllegalArgumentException("Unknown operation type: " + operationType);
                }
            } catch (Exception ex) {
                // Parse and evaluation errors also land here; nothing is logged on this path.
                Toast.makeText(this, "无效输入,不能计算！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 圆周率
    public void onClickListener_pi(View view) {
        playClickSound();
        appendToExpression("π", false, false);
    }

    // 小数点
    public void onClickListenerPoint(View view) {
        playClickSound();
        // A dot is refused if the number left of the cursor already has one: in "3.5+2" with the
        // cursor at the end the operator start is 4 and the number is "2", so the dot is allowed;
        // with the cursor right after "3.5" the start is 0 and it is refused.
        int cursorPosition = expressionInput.getSelectionStart();
        String fullExpression = expressionInput.getText().toString();
        int operatorPosition = findOperatorStart(fullExpression, cursorPosition);
        String currentNumber = fullExpression.substring(operatorPosition, cursorPosition);

        if (currentNumber.contains(".")) {
            Toast.makeText(getApplicationContext(), "当前数字已有小数点", Toast.LENGTH_SHORT).show();
            return;
        }

        appendToExpression(".", false, false);
    }

    /**
     * Scans left from the cursor for the nearest + - * / or bracket and returns the index just
     * after it, or 0 when none is found or the cursor is at 0; '^' and letters don't end a number
     * here.
     */
    public final int findOperatorStart(String fullExpression, int cursorPosition) {
        for (int i = cursorPosition - 1; i >= 0; i--) {
            char currentChar = fullExpression.charAt(i);
            if (currentChar == '+' || currentChar == '-' || currentChar == '*' || currentChar == '/' || currentChar == '(' || currentChar == ')') {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 点击输入法按钮，隐藏软键盘
     *
     * @param view View.
     */
    public void onClickListener_input(View view) {
        // Hides any soft keyboard shown for the field, using the field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(expressionInput.getWindowToken(), 0);
    }

    // 删除字符
    public void onClickListener_del(View view) {
        playClickSound();
        deleteChar();
    }

    public void onClickListener_openpar(View view) {
        playClickSound();
        // Brackets are plain keys, so '(' gets no automatic ')'.
        appendToExpression("(", false, false);
    }

    public void onClickListener_closepar(View view) {
        playClickSound();
        appendToExpression(")", false, false);
    }

    /**
     * 加载系统设置
     */
    public final void loadSettings() {
        // 判断是否开启音效
        soundEnabled = Boolean.valueOf(cacheStore.getString("calculator_music_on", "true"));
        // 判断计算单位为角度还是弧度
        if (angleMode == 0) {
            // Boolean.valueOf above is true only for "true" in any letter case, and a missing
            // setting defaults to it. angleMode 0 selects degrees; any other value falls to
            // radians below.
            angleUnit = "degrees";
        } else {
            angleUnit = "radians";
        }
    }


    /**
     * 点击清除按钮，重置计算器
     *
     * @param view View.
     */
    public void onClickListenerReset(View view) {
        playClickSound();

        clearState();
    }

    /**
     * 删除字符
     */
    public final void deleteChar() {
        // Acts like backspace: with a plain cursor it removes the character before it, with a
        // selection it removes the selection; offsets below zero are clamped, and at offset 0 with
        // no selection nothing happens.
        try {
            int start = expressionInput.getSelectionStart();
            int end = expressionInput.getSelectionEnd();
            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }

            if (start == end) {
                if (start > 0) {
                    Editable editable = expressionInput.getText();
                    editable.delete(start - 1, start);
                    // Keeps currentExpression equal to the edited text.
                    currentExpression = editable.toString();
                    expressionInput.setSelection(start - 1);
                }
            } else {
                Editable editable = expressionInput.getText();
                editable.delete(start, end);
                currentExpression = editable.toString();
                expressionInput.setSelection(start);
            }
        } catch (Exception e) {
            // Any failure is logged and the cursor is moved to the end of the text.
            Log.e(tag, "删除字符出错", e);
            // 确保光标位置不会导致崩溃
            expressionInput.setSelection(expressionInput.getText().length());
        }
    }

    /**
     * 点击计算按钮
     *
     * @param view View.
     */
    public void onClickListenerEqual(View view) {
        playClickSound();

        // Evaluates the field text; on failure showError runs and the input, result view and
        // pendingOperator stay as they were.
        currentExpression =  expressionInput.getText().toString();
        try {
            Expression expression = new Expression(currentExpression);

            // At least 3 fraction digits: any precision of 2 or less becomes 3, larger values pass
            // through.
            int initValue = precision <= 2 ? 3 : precision;

            ExpressionUtil.initExpression(expression, angleUnit, initValue);
            BigDecimal result = expression.eval();
            // A DecimalFormat pattern of "0." plus optional '#' fraction digits drops trailing
            // zeros and a bare point: with "0.###", 2.500 prints as "2.5", 4.0 as "4" and 1/3 as
            // "0.333".
            String s = StringUtils.padRight("0.", initValue + 2, '#');
            DecimalFormat df = new DecimalFormat(s);
            String finalResult = df.format(result.doubleValue());

            // The result view keeps a running log of expression=result lines.
            this.appendResult(currentExpression, finalResult);

            // The formatted result replaces the input, and '=' tells the next key press to act on
            // it as a result.
            currentExpression = finalResult;
            expressionInput.setText(finalResult);
            freshInput = false;
            pendingOperator = '=';
            expressionInput.setSelection(expressionInput.getText().length());


            addHistory(expression.getExpression(), finalResult);
        } catch (Exception ex) {
            this.showError(ex);
        }
    }


    /**
     * Each entry is saved as soon as it is added, so storage matches historyList after every add.
     */
    public final void addHistory(String expression, String result) {
        CalcResult calculatorResult = new CalcResult();

        calculatorResult.setExpression(expression);
        calculatorResult.setResult(result);

        historyList.add(calculatorResult);

        // 保存历史
        this.saveHistory();
    }

    /**
     * 保存历史
     */
    public final void saveHistory() {
        // The whole list is rewritten as one JSON array under "calc_result" on every add and removal.
        cacheStore.putString("calc_result", JSON.toJSONString(historyList));
    }

    //错误提示
    public final void showError(Exception ex) {
        // Logged through Logger, unlike the percent and currency paths, which only show the toast.
        Logger.e("JiSuanQiActivity", "计算出错！", ex);
        Toast.makeText(this, "无效输入,不能计算！", Toast.LENGTH_SHORT).show();
    }

    public void initAudio() {
        createSoundPool();
    }

    public void createSoundPool() {
        // Key clicks use sonification attributes and up to five overlapping streams, so quick key
        // presses can sound at once.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    /**
     * 播放按键音
     */
    public final void playClickSound() {
        // Each press loads R.raw.err again and plays sample ID 1, the ID SoundPool gives the first
        // sample loaded into this pool, at full volume on both sides, with no loop and at normal
        // rate.
        if (soundEnabled) {
            // 先加载音效文件
            soundPool.load(this, R.raw.err, 1);
            // 再播放
            soundPool.play(1, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * 点击历史按钮，弹框显示历史记录
     *
     * @param view The view.
     */
    public void onClickListenerShowHistory(View view) {
        playClickSound();
        showHistoryDialog();
    }

    /**
     * 重置计算器状态，准备开始新的计算
     */
    public final void clearState() {
        // Resets the state the input keys depend on; freshInput true with an empty
        // currentExpression makes the next key start a new expression. Saved history is kept.
        expressionText = "";

        pendingValue = 0;
        pendingNumber = 0.0f;
        multiplier = scaleFactor = 1.0f;
        pendingOperator = ' ';
        operandCount = 0;
        expressionInput.setText("");
        freshInput = true;
        currentExpression = "";

        resultView.setText("");
    }

    /**
     * 清空历史计算记录
     */
    public final void clearHistory() {
        // An empty string is what loadHistory reads as no history, so the next load returns an
        // empty list; historyItems in an open dialog is not changed here.
        cacheStore.putString("calc_result", "");
        historyList.clear();
    }

    /**
     * 设置输入框和结果控件的监听
     */
    public final void setupListeners() {
        this.setupInputListener();
        this.setupResultView();
        this.setupInputLongClick();
    }

    public final void setupResultView() {

        resultView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int cursorPosition, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int cursorPosition, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shrinks the font as the text grows, through the static helper that calls
                // adjustTextSize.
                JiSuanQiActivity.updateResultTextSize(JiSuanQiActivity.this, editable.length(), resultView);
            }
        });

        // Long press copies the trimmed result text; returning true consumes the press, so no
        // other long-click handling runs.
        resultView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String resultStr = resultView.getText().toString().trim();
                if (TextUtils.isEmpty(resultStr)) {
                    toast("没有可复制的内容");
                    return true;
                }
                Log.d(tag, "复制：" + resultStr);
                ClipboardUtil.copyToClipboard(resultStr);
                toast("复制成功");
                return true;
            }
        });

        // Lets the user scroll the multi-line result log by touch.
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public static void updateResultTextSize(JiSuanQiActivity activity, int length, TextView mResult) {
        activity.adjustTextSize(length, mResult);
    }

    /**
     * Three steps by character count: over 30 gives size 20, 21 to 30 gives 24, and 20 or fewer
     * gives 28, in setTextSize's default scaled-pixel unit.
     */
    public final void adjustTextSize(int length, TextView mResult) {
        if (length > 30) {
            mResult.setTextSize(20);
        } else if (length > 20) {
            mResult.setTextSize(24);
        } else {
            mResult.setTextSize(28);
        }
    }

    public final void setupInputListener() {
        expressionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int cursorPosition, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int cursorPosition, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The input field uses the same size steps as the result view.
                JiSuanQiActivity.updateResultTextSize(JiSuanQiActivity.this, editable.length(), expressionInput);
            }
        });
    }

    public final void setupInputLongClick() {
        expressionInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(expressionInput.getWindowToken(), 0);
                // Hides any keyboard but returns false, so the press is not consumed and the
                // field's own long-press handling, such as text selection, still runs.
                return false;
            }
        });
    }

    /**
     * 显示结果
     *
     * @param expression The expression.
     * @param result     The result.
     */
    @SuppressLint("SetTextI18n")
    public final void appendResult(String expression, String result) {
        // Adds one expression=result line, starting a new line when the log already has text.
        if (!TextUtils.isEmpty(resultView.getText())) {
            resultView.setText(resultView.getText() + "\n" + expression + "=" + result);
            // This scrolls so the newest line stays visible with a 5 px margin.
            int offset = resultView.getLineCount() * resultView.getLineHeight();
            // With a line height of 40 and a view height of 200, six lines give an offset of 240,
            // above the limit of 155, so the view scrolls to 240 - 200 + 40 + 5 = 85.
            if (offset > resultView.getHeight() - resultView.getLineHeight() - 5) {
                resultView.scrollTo(0, offset - resultView.getHeight() + resultView.getLineHeight() + 5);
            }
        } else {
            resultView.setText(expression + "=" + result);
        }
    }

    /**
     * 绑定历史计算记录列表的点击监听
     *
     * @param dialog   The dialog.
     * @param listView The listView.
     */
    public final void bindHistoryListeners(Dialog dialog, ListView listView) {
        // Tapping an entry loads its expression, not its result, into the field with the cursor at
        // the end, then closes the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CalcResult calculatorResult = historyItems.get(position);
                if (calculatorResult != null) {
                    expressionInput.setText(calculatorResult.getExpression());
                    currentExpression = calculatorResult.getExpression();
                    expressionInput.setSelection(expressionInput.getText().length());
                    dialog.dismiss();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes historyItems, the list the adapter was given when the dialog
                // opened.
                CalcResult calculatorResult = historyItems.get(position);
                historyItems.remove(calculatorResult);
                // The shown list becomes the one that later entries are added to, and is saved.
                historyList = historyItems;
                saveHistory();
                historyAdapter.setItems(historyItems);
                historyAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * 创建历史列表
     */
    public final void showHistoryDialog() {
        View historyView = LayoutInflater.from(this).inflate(R.layout.history, null);
        ListView listView = historyView.findViewById(R.id.history_list_view);

        // Reads the stored JSON again, so the dialog shows what was last saved, in a list separate
        // from historyList until a long-press delete joins them.
        historyItems = loadHistory();

        historyAdapter.setItems(historyItems);
        listView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();

        // '关闭' only closes; '清除' wipes stored and in-memory history through resetHistory and
        // closes the dialog.
        Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(historyView).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JiSuanQiActivity.resetHistory(JiSuanQiActivity.this);
                dialog.dismiss();
            }
        }).create();

        // 设置弹框大小
        dialog.show();
        WindowManager windowManager = this.getWindowManager();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The dialog height is 60% of the window height. API 30 and later read the current
            // window metrics; older versions read the default display. The attributes are changed
            // after show(), once the dialog window exists.
            params.height = Double.valueOf(windowManager.getCurrentWindowMetrics().getBounds().height() * 0.6).intValue();
        } else {
            // A 2000 px tall display gives a 1200 px dialog.
            params.height = Double.valueOf(windowManager.getDefaultDisplay().getHeight() * 0.6).intValue();
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.alpha = 1.0f;
        dialog.getWindow().setAttributes(params);

        // Listeners are bound after historyItems was loaded above, which they index.
        bindHistoryListeners(dialog, listView);
    }

    /**
     * 加载历史列表
     *
     * @return The list of history
     */
    public final List<CalcResult> loadHistory() {
        // A missing or empty value yields a new empty list; otherwise the JSON array is parsed
        // into CalcResult objects.
        String historyJson = cacheStore.getString("calc_result");
        if (!TextUtils.isEmpty(historyJson)) {
            return JSON.parseArray(historyJson, CalcResult.class);
        }
        return new ArrayList<>();
    }

    /**
     * 重置历史计算记录
     */
    public static void resetHistory(JiSuanQiActivity activity) {
        // Static bridge called from the dialog's clear button.
        activity.clearHistory();
    }

    /**
     * Shows each CalcResult as "expression = result"; setItems swaps in the list and triggers a
     * redraw.
     */
    public static class HistoryAdapter extends BaseAdapter {
        public List<CalcResult> items;
        public Context context;

        public HistoryAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<CalcResult> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a row is inflated only when there is no convertView, and the
            // ViewHolder in its tag saves looking up the text view again.
            if (getCount() > 0) {
                JiSuanQiActivity.HistoryAdapter.ViewHolder viewHolder;

                CalcResult calculatorResult = items.get(position);

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.historyitem, null);
                    viewHolder = new JiSuanQiActivity.HistoryAdapter.ViewHolder();
                    viewHolder.textView = convertView.findViewById(R.id.historyitem_text);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (JiSuanQiActivity.HistoryAdapter.ViewHolder) convertView.getTag();
                }

                viewHolder.textView.setText(calculatorResult.getExpression() + " = " + calculatorResult.getResult());
                return convertView;
            }
            return null;
        }

        public static class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * 转换人民币
     */
    public void convertToRMB(View view) {
        playClickSound();
        // Evaluates the field and rounds the value to two decimals half-up before it goes to
        // CurrencyFormatter, so 10/3 becomes "3.33" and 2.005 becomes "2.01"; the entry is added
        // and saved as in addHistory, with a trailing '¥' on the expression.
        String exp = expressionInput.getText().toString();

        if (!StringUtils.isEmpty(exp)) {
            try {
                Expression expression = new Expression(exp);
                //设置计算精度
                ExpressionUtil.initExpression(expression, angleUnit, precision);
                BigDecimal result = expression.eval();
                CalcResult calculatorResult = new CalcResult();
                calculatorResult.setExpression(exp + "¥");
                calculatorResult.setResult(CurrencyFormatter.formatCurrency(result.setScale(2, RoundingMode.HALF_UP).toString(), true));
                historyList.add(calculatorResult);
                // 保存历史
                this.saveHistory();

                resultView.setText(calculatorResult.getResult());
            } catch (Exception ex) {
                // Any evaluation failure only shows the invalid-input toast.
                Toast.makeText(this, "无效输入,不能计算！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
