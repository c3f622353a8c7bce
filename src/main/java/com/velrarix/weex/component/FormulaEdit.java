/*
 * A LinearLayout that inflates a layout holding one EditText and edits it only from code: callers
 * add tokens with insertText and remove them with del. Both methods rebuild the text around the
 * cursor and then put the cursor back. Tapping or long-pressing the field hides the soft keyboard.
 * Every constructor calls init, which sets editText, so no other method can be used before it
 * runs.
 */
package com.velrarix.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velrarix.weex.R;

import util.WebUtils;

/**
 * 公式输入框（不弹出系统软键盘）
 */
public class FormulaEdit extends LinearLayout {

  private EditText editText;

  /**
   * Asks the input method service to hide any keyboard bound to the field's window, with no extra
   * flags.
   */
  private void closeKeyboard(Context context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
  }

  /**
   * Deletes the character before the cursor. Empty text or a cursor at 0 does nothing, and
   * single-character text is cleared.
   */
  public void del() {
    String text = getText();//a+b-(a+b)*0.5
    int selectionStart = editText.getSelectionStart();
    if (TextUtils.isEmpty(text) || selectionStart == 0) return;
    if (text.length() == 1) {
      clear();
      return;
    }
    // Example: text "a+b" with the cursor at 2 gives before "a" and after "b", so the text becomes
    // "ab" and the cursor moves to 1.
    String before = text.substring(0, selectionStart - 1);
    String after = text.substring(selectionStart);
    editText.setText(before + after);
    editText.setSelection(selectionStart - 1);
  }

  /**
   * Inserts at the cursor and moves the cursor past the inserted text. A second "=" is refused.
   */
  public void insertText(String text) {
    String current = getText();
    // The check runs before the cursor is read, so a refused "=" leaves both the text and the
    // cursor as they were; only a token equal to "=" is compared.
    if (current.contains("=") && "=".equals(text)) return;
    int selectionStart = editText.getSelectionStart();
    if (TextUtils.isEmpty(current)) {
      current = text;
    } else if (selectionStart == current.length()) {
      current += text;
    } else {
      // Example: current "a+b", cursor 1 and text "*" give "a*+b", and the cursor then lands at 2.
      current = current.substring(0, selectionStart) + text + current.substring(selectionStart);
    }
    // The cursor is set again after setText because replacing the text moves it.
    editText.setText(current);
    editText.setSelection(selectionStart + text.length());
  }

  public void clear() {
    // Null empties the field; del also calls this for text of one character.
    editText.setText(null);
  }

  public String getText() {
    return editText.getText().toString();
  }

  public FormulaEdit(Context context) {
    super(context);
    init(context);
  }

  public FormulaEdit(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FormulaEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(final Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_formula_edit, this);
    editText = findViewById(R.id.editText);
    editText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick (View v){
        closeKeyboard(context);
      }
    });
    // Returning true consumes the long press, so the default long-press handling of the field does
    // not run.
    editText.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick (View v){
        closeKeyboard(context);
        return true;
      }
    });
    // Called last, once editText is found and its listeners are set.
    WebUtils.disableSoftInput(editText);

  }
}
