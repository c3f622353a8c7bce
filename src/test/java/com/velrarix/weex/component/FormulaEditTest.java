/*
 * Checks FormulaEdit's editing rules: text is inserted at the cursor, a second "=" is refused, del
 * removes the character before the cursor, and clear empties the field.
 */
package com.velrarix.weex.component;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormulaEditTest {

    @Test
    public void insertsAtTheCursorRefusesASecondEqualsAndDeletes() {
        FormulaEdit formula = new FormulaEdit(RuntimeEnvironment.getApplication());
        EditText edit = formula.findViewById(com.velrarix.weex.R.id.editText);
        formula.insertText("a+b");
        edit.setSelection(1);
        // With the cursor at 1 in "a+b", "c" goes in after "a", giving "ac+b" and moving the
        // cursor to 2.
        formula.insertText("c");
        assertEquals("ac+b", formula.getText());
        assertEquals(2, edit.getSelectionStart());
        edit.setSelection(4);
        formula.insertText("=");
        // The text already holds "=", so this insert leaves it as "ac+b=".
        formula.insertText("=");
        assertEquals("ac+b=", formula.getText());
        edit.setSelection(2);
        // With the cursor at 2 in "ac+b=", del removes the "c" before it.
        formula.del();
        assertEquals("a+b=", formula.getText());
        formula.clear();
        assertEquals("", formula.getText());
    }
}
