/*
 * Compound form for choosing a material. It reads a category string from a styled attribute, then
 * inflates a layout holding type, model and specification spinners, a unit-weight field and a unit
 * label. Only the specification spinner gets data here: a fixed list of two entries. Callers read
 * the typed unit weight through getUnitWeight; the other spinners and the category are stored but
 * not read in this class.
 */
package com.bravirix.materialcalculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.StyleableAttrs;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialSelectView extends LinearLayout
{

    private static String TAG = "MaterialSelectView";

    private String category = null;

    private String typeValue = null;

    private String modelValue = null;

    private Spinner typeSpinner = null;

    private Spinner modelSpinner = null;

    private Spinner specificationSpinner = null;

    private EditText unitWeightEt = null;

    private TextView unitTv = null;

    public MaterialSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.MaterialSelectView);
        // Index 0 is the first attribute in the StyleableAttrs.MaterialSelectView array; getString
        // gives null when the attribute is absent from the XML.
        category = ta.getString(0);
        // The TypedArray is recycled right after the single read, because it must not be used once
        // recycled.
        ta.recycle();

        LogUtils.log(TAG, "category=" + category);

        initViews();
    }

    private void initViews()
    {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.material_select_view, this, true);

        typeSpinner = findViewById(R.id.typeSpinner);
        modelSpinner = findViewById(R.id.modelSpinner);
        specificationSpinner = findViewById(R.id.specificationSpinner);
        unitWeightEt = findViewById(R.id.unitWeightEt);
        unitTv = findViewById(R.id.unitTv);

        List<String> list = new ArrayList<String>();
        list.add("16*16*0.4");
        list.add("18*18*0.4");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
        // The closed spinner shows the simple item layout, and the open list uses the dropdown
        // item layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specificationSpinner.setAdapter(dataAdapter);
    }

    public Double getUnitWeight()
    {
        String str = unitWeightEt.getText().toString();
        // When StringUtils.isEmpty accepts the text, the result is 0.0. Otherwise Double.valueOf
        // parses it, so "2.5" gives 2.5 and non-numeric text throws NumberFormatException.
        return StringUtils.isEmpty(str) ? Double.valueOf(0.00) : Double.valueOf(str);
    }

}
