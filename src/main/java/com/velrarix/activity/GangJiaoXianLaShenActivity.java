/*
 * Computes the extension of a steel strand that is tensioned in sections. Global inputs give a
 * stress (strength × tension-stress input) and a start force (area × stress / 1000). Each
 * GangJiaoXianSection in the shared sections list copies those values, adds its own length and
 * angle, and is recomputed by its calc(). Every handler (spinner, mode radio group, InputWatcher,
 * RowTextWatcher, add and delete) walks the list in index order and sets each startPower either
 * from the global force or from the previous section's endPower, depending on calcType, before
 * calling refreshSections. The total extension is the sum of the sections' extensionLen, doubled
 * in mode "0".
 */
package com.velrarix.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.vo.GangJiaoXianSection;
import com.velrarix.vo.SteelStrand;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import helper.StrandHelper;
import util.InputUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 钢绞线拉伸计算
 */
public class GangJiaoXianLaShenActivity extends CalculatorBaseActivity {


    /**
     * Tagged "sectionalArea" in initView. InputWatcher uses that tag as the name of the
     * GangJiaoXianSection field it writes, and an area change also recomputes the start force.
     */
    public EditText sectionalAreaInput = null;
    public EditText lengthInput = null;

    /**
     * Its selected item is parsed as a number and multiplied by the tension-stress input to give
     * the stress. Each change re-runs the whole section chain.
     */
    public Spinner strengthSpinner = null;

    public EditText deviationCoefficientInput = null;
    public EditText tensionStressInput = null;
    public EditText frictionCoefficientInput = null;
    /**
     * Shows the computed stress, not the raw input. addSection copies this displayed value into
     * each new section's tensionStress.
     */
    public TextView tensionStressView = null;
    /**
     * Shows the computed global start force. addSection copies it into the first section's
     * startPower.
     */
    public TextView startPowerView = null;
    /**
     * Tagged "modulusofelasticity", which must match the section field of the same name for the
     * reflective write in InputWatcher to succeed.
     */
    public EditText modulusInput = null;


    /**
     * The single list shared with SectionAdapter (the same instance is handed over in initView).
     * Index order is the chain order: in mode "0" section i starts from section i-1's endPower. It
     * is created in initView, so handlers that read it rely on initView having run.
     */
    public List<GangJiaoXianSection> sections = null;

    public ListView sectionListView = null;
    public Button calculateButton = null;
    public Button addSectionButton = null;

    /**
     * Binds the rows of sectionListView. Its inner watchers write back into the sections list of
     * this activity.
     */
    public SectionAdapter sectionAdapter = null;

    public TextView totalExtensionView = null;

    /**
     * Stays null until the storage callback in initView reports success and parses the stored JSON
     * array.
     */
    public List<SteelStrand> steelStrands = null;
    public StrandHelper strandHelper = null;


    public RadioGroup calcModeGroup = null;

    public RadioButton defaultModeButton = null;

    /**
     * Holds "0" by default and "1" when the checked radio button's text is "先张法". In mode "1"
     * every section takes the global start force, the angle column is hidden and the total is not
     * doubled. In mode "0" sections chain and the total is doubled.
     */
    public String calcType = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        title = "钢绞线拉伸计算";
        // Must precede initView's findViewById calls, which resolve ids in this layout.
        setContentView(R.layout.activity_gang_jiao_xian_la_shen);

    }

    /**
     * 初始化视图组件，设置各种输入框和显示区域
     */
    @Override
    public void initView() {
        this.sectionalAreaInput = this.findViewById(R.id.sectionalArea);
        this.sectionalAreaInput.setTag("sectionalArea");
        // Each global input gets its own InputWatcher, which reads the view's tag to pick the
        // section field to update. The tag string must therefore equal a public field name of
        // GangJiaoXianSection.
        this.sectionalAreaInput.addTextChangedListener(new InputWatcher(sectionalAreaInput));

        this.strengthSpinner = this.findViewById(R.id.strength);

        this.strengthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a strength item of 1860 and a tension-stress input of 0.75 give stress
                // 1395. With an area of 140 the start force is 140 × 1395 / 1000 = 195.3, shown as
                // "195.3" by the "0.##" format.
                String strength = (String) strengthSpinner.getSelectedItem();
                Logger.d(tag,"strength="+strength);
                String sectionalAreaStr = sectionalAreaInput.getText().toString();
                DecimalFormat df = new DecimalFormat("0.##");
                double stress = InputUtil.toDouble(strength) * InputUtil.toDouble(tensionStressInput.getText().toString());
                tensionStressView.setText(df.format(stress));
                double power = InputUtil.toDouble(sectionalAreaStr) * stress / 1000;
                startPowerView.setText(df.format(power));
                // Ascending order matters. In mode "0" section i reads the endPower of section
                // i-1, which was recalculated one iteration earlier with the new strength.
                for (int i = 0; i < sections.size(); i++) {
                    GangJiaoXianSection gangJiaoXianSection = sections.get(i);
                    gangJiaoXianSection.strength = strength;
                    gangJiaoXianSection.tensionStress = df.format(stress);
                    // Section 0, and every section in mode "1", takes the freshly computed global
                    // force. Other sections chain.
                    if (i == 0||"1".equals(calcType)) {
                        gangJiaoXianSection.startPower = df.format(power);
                    } else {
                        GangJiaoXianSection gangJiaoXianSection2 = sections.get(i - 1);
                        gangJiaoXianSection.startPower = df.format(gangJiaoXianSection2.endPower);
                    }
                    gangJiaoXianSection.calc();
                }
                refreshSections();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        this.calcModeGroup = findViewById(R.id.calc_type);
        this.defaultModeButton = findViewById(R.id.default_mode);

        // The default mode is checked before the listener is attached. Because of that the handler
        // does not run now, while sections is still null; the list is created further down in
        // initView.
        this.defaultModeButton.setChecked(true);
        this.calcModeGroup.check(R.id.default_mode);
        this.calcModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode is chosen by comparing the checked button's label text, not its id.
                // Changing that label in the layout would change which mode is chosen.
                RadioButton checkedButton = findViewById(calcModeGroup.getCheckedRadioButtonId());
                String text = checkedButton.getText().toString();
                if("先张法".equals(text)){
                    calcType = "1";
                    // Mode "1" hides the deviation and friction coefficient inputs. The values
                    // already stored in the sections are left as they are.
                    findViewById(R.id.deviationCoefficientLayout).setVisibility(View.GONE);
                    findViewById(R.id.frictionCoefficientLayout).setVisibility(View.GONE);
                    for (int i = 0; i < sections.size(); i++) {
                        GangJiaoXianSection gangJiaoXianSection = sections.get(i);
                        gangJiaoXianSection.calcType = "1";
                        // Every section takes the global start force, which section 0 holds.
                        gangJiaoXianSection.startPower = sections.get(0).startPower;
                        gangJiaoXianSection.calc();
                    }
                    refreshSections();
                } else {
                    // Section 0 keeps its startPower here. Only sections after it are re-chained.
                    calcType = "0";
                    findViewById(R.id.deviationCoefficientLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.frictionCoefficientLayout).setVisibility(View.VISIBLE);
                    for (int i = 0; i < sections.size(); i++) {
                        GangJiaoXianSection gangJiaoXianSection = sections.get(i);
                        gangJiaoXianSection.calcType = "0";
                        // Later sections chain from the end force of the one before, computed
                        // earlier in this ascending loop.
                        if (i > 0) {
                            gangJiaoXianSection.startPower = new DecimalFormat("0.##").format(sections.get(i - 1).endPower);
                        }
                        gangJiaoXianSection.calc();
                    }
                    refreshSections();
                }

            }
        });

        this.deviationCoefficientInput = this.findViewById(R.id.deviationCoefficient);

        this.deviationCoefficientInput.setTag("deviationCoefficient");
        this.deviationCoefficientInput.addTextChangedListener(new InputWatcher(deviationCoefficientInput));

        this.tensionStressInput = this.findViewById(R.id.tensionStress);
        this.tensionStressInput.setTag("tensionStress");
        this.tensionStressInput.addTextChangedListener(new InputWatcher(tensionStressInput));

        this.frictionCoefficientInput = this.findViewById(R.id.frictionCoefficient);
        this.frictionCoefficientInput.setTag("frictionCoefficient");
        this.frictionCoefficientInput.addTextChangedListener(new InputWatcher(frictionCoefficientInput));

        this.tensionStressView = this.findViewById(R.id.tensionStress_show);
        this.startPowerView = this.findViewById(R.id.startPower_show);

        this.modulusInput = this.findViewById(R.id.modulusofelasticity);
        this.modulusInput.setTag("modulusofelasticity");
        this.modulusInput.addTextChangedListener(new InputWatcher(modulusInput));

        // No watcher is attached to the total length. It is read only when validating and when a
        // new section's default length is worked out.
        this.lengthInput = this.findViewById(R.id.length);


        this.calculateButton = this.findViewById(R.id.calculate);
        this.calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking calculate only validates, refreshes the rows and shows the total.
                // Sections are recalculated by the input handlers, not here.
                updateTotalExtension();
            }
        });

        this.addSectionButton = this.findViewById(R.id.addButton);
        this.addSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSection();
            }
        });

        this.sectionListView = this.findViewById(R.id.sections);
        // Lets the EditTexts inside list rows take focus before the ListView itself does, so row
        // inputs can be edited.
        this.sectionListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        this.sectionAdapter = new SectionAdapter(this);

        this.sections = new ArrayList<>();
        // From here on the adapter and the activity share one list, so structural changes made
        // through either are seen by both.
        this.sectionAdapter.setSections(this.sections); // 在这里设置sections

        this.sectionListView.setAdapter(this.sectionAdapter);

        this.totalExtensionView = this.findViewById(R.id.totalExtension);

        // Uses any values the layout already shows. Example: area "140" and a displayed stress
        // "1395" give 195.3. If either is empty the start force view stays as it is.
        String sectionalAreaStr = sectionalAreaInput.getText().toString();
        String sTensionStress = tensionStressView.getText().toString();
        if(InputUtil.isNotEmpty(sectionalAreaStr)&&InputUtil.isNotEmpty(sTensionStress)){
            double sectionalArea = InputUtil.toDouble(sectionalAreaStr);
            double tensionStress = InputUtil.toDouble(sTensionStress);
            double startPower = sectionalArea * tensionStress / 1000;
            DecimalFormat df = new DecimalFormat("0.##");
            startPowerView.setText(df.format(startPower));
        }

        // The stored strand list is read asynchronously through the Weex storage adapter, so
        // steelStrands and strandHelper stay null until the callback runs.
        IWXStorageAdapter storage = WXSDKEngine.getIWXStorageAdapter();

        storage.getItem("steelStrand", new IWXStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> map) {
                // Only a "success" result fills the list; any other result leaves both fields
                // unchanged.
                if ("success".equals(map.get("result").toString())) {
                    String steelStrandsStr = map.get("data").toString();
                    // 这是选钢绞线的列表
                    steelStrands = JSON.parseArray(steelStrandsStr, SteelStrand.class);
                    strandHelper = new StrandHelper(getApplicationContext(),steelStrands);
                }
            }
        });

    }

    /**
     * 添加新的钢绞线分段到列表中
     */
    public void addSection() {
        // Nothing is added unless ensureLoggedIn passes and both the total length and the area are
        // filled.
        if (this.ensureLoggedIn() && this.validateInput()) {
            if (this.sections.isEmpty()) {
                // 第一段使用界面上的参数
                GangJiaoXianSection section = new GangJiaoXianSection();
                // The first section takes its length from the total-length input and all other
                // parameters from the global inputs. Its calc() runs here because the loop below
                // skips index 0.
                section.calcType = calcType;
                section.length = lengthInput.getText().toString();
                section.angle = "0";
                // The start force is copied as the displayed text, which is already formatted with
                // "0.##".
                section.startPower = startPowerView.getText().toString();
                section.sectionalArea = sectionalAreaInput.getText().toString();
                section.strength = strengthSpinner.getSelectedItem().toString();
                section.deviationCoefficient = deviationCoefficientInput.getText().toString();
                section.frictionCoefficient = frictionCoefficientInput.getText().toString();
                section.tensionStress = tensionStressView.getText().toString();
                section.modulusofelasticity = modulusInput.getText().toString();
                section.calc();
                this.sections.add(section);
            } else {
                GangJiaoXianSection section = new GangJiaoXianSection();
                section.calcType = calcType;
                GangJiaoXianSection lastOne = sections.get(sections.size() - 1);
                if ("0".equals(calcType)) {
                    // The raw String.valueOf form is only temporary. The loop below reformats it
                    // from the same endPower with "0.##".
                    section.startPower = String.valueOf(lastOne.endPower);
                } else {
                    section.startPower = lastOne.startPower;
                }
                section.angle = "0";
                // 新分段长度取总长度减去已有分段长度，不小于0
                double usedLength = 0.0;
                for (GangJiaoXianSection se : sections) {
                    usedLength += InputUtil.toDouble(se.length);
                }
                double remaining = InputUtil.toDouble(lengthInput.getText().toString()) - usedLength;
                double newLength = !(remaining < 0.0) ? remaining : 0.0;
                section.length = new DecimalFormat("0.##").format(newLength);
                section.sectionalArea = sectionalAreaInput.getText().toString();
                section.strength = strengthSpinner.getSelectedItem().toString();
                section.deviationCoefficient = deviationCoefficientInput.getText().toString();
                section.frictionCoefficient = frictionCoefficientInput.getText().toString();
                section.tensionStress = tensionStressView.getText().toString();
                section.modulusofelasticity = modulusInput.getText().toString();
                // This new section is not calculated here. Its calc() runs in the loop below,
                // because its index is greater than 0.
                this.sections.add(section);
            }
            // 重新计算第二段起各分段的起点张拉力
            for (int i = 0; i < sections.size(); i++) {
                GangJiaoXianSection section = sections.get(i);
                if (i > 0) {
                    GangJiaoXianSection lastOne = sections.get(i - 1);
                    if ("0".equals(calcType)) {
                        section.startPower = new DecimalFormat("0.##").format(lastOne.endPower);
                    } else {
                        section.startPower = lastOne.startPower;
                    }
                    // Sections are recalculated in index order, so each one reads an endPower that
                    // was refreshed earlier in the same pass.
                    section.calc();
                }
            }
            this.refreshSections();
        }
    }

    /**
     * 刷新分段列表并显示总伸长量
     */
    public final void updateTotalExtension() {
        // Fails with the same toast and focus as addSection when the length or area is empty, and
        // then the total view keeps its old text.
        if (this.ensureLoggedIn() && this.validateInput()) {
            // 刷新分段列表
            this.refreshSections();

            // 累加各分段伸长量
            double total = 0;
            for (GangJiaoXianSection se : sections) {
                // Sums each section's extensionLen string as produced by its last calc(). The sum
                // is not recalculated here.
                total += InputUtil.toDouble(se.extensionLen);
            }
            // 格式化显示总伸长量（两位小数）
            if("0".equals(calcType)){
                // In mode "0" the sum is doubled. Example: sections of 10.2 and 5.3 give 15.5,
                // shown as "31". In mode "1" the same sections show "15.5".
                this.totalExtensionView.setText(new DecimalFormat("0.##").format(total*2));
            } else {
                this.totalExtensionView.setText(new DecimalFormat("0.##").format(total));
            }
        }
    }


    public void refreshSections() {
        // Reassigns the same list instance and notifies. The notify below then triggers a second
        // rebind.
        this.sectionAdapter.setSections(this.sections);
        this.sectionAdapter.notifyDataSetChanged();
        // 调用工具类调整ListView高度
        new ListHeightHelper().adjustListHeight(this.sectionListView);
    }



    /**
     * Checks only the total length and then the area. The first empty one gets the toast and
     * focus, and the other global inputs are not checked.
     */
    public final boolean validateInput() {
        String lengthStr = this.lengthInput.getText().toString();
        String sectionalAreaStr = this.sectionalAreaInput.getText().toString();

        if (InputUtil.isEmpty(lengthStr)) {
            toast("请输入钢绞线长度！");
            this.lengthInput.requestFocus();
            return false;
        }
        if (InputUtil.isEmpty(sectionalAreaStr)) {
            toast("请输入钢绞线截面积！");
            this.sectionalAreaInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 钢绞线分段列表适配器
     */
    public class SectionAdapter extends BaseAdapter {
        /** sections 分段数据 */
        public List<GangJiaoXianSection> sections;

        /**
         * Used only to inflate row layouts.
         */
        public Context context;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public SectionAdapter(Context context) {
            this.context = context;
        }

        public void setSections(List<GangJiaoXianSection> sections) {
            this.sections = sections;
            // Notifies at once, so a call with a new list redraws the rows immediately.
            notifyDataSetChanged();
        }

        /**
         * 获取数据项总数
         *
         * @return 数据项数量
         */
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.sections != null ? this.sections.size() : 0;
        }

        /**
         * 获取指定位置的数据项，始终返回 null
         *
         * @param position 位置
         * @return null
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * 获取指定位置的数据项ID，始终返回 0
         *
         * @param position 位置
         * @return 0
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * 获取视图
         *
         * @param position 位置
         * @param convertView 可复用视图
         * @param parent 父视图组
         * @return 视图
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (this.getCount() > 0) {
                GangJiaoXianSection section = this.sections.get(position);
                RowHolder rowHolder;
                // A row view is inflated once and its child views are cached in a RowHolder stored
                // as the view's plain tag. Recycled rows reuse those references.
                if (convertView == null) {
                    convertView = View.inflate(this.context, R.layout.section_row, null);
                    rowHolder = new RowHolder();
                    rowHolder.indexLabel =
                            convertView.findViewById(R.id.index);
                    rowHolder.deleteButton = convertView.findViewById(R.id.delete);
                    rowHolder.extensionView = convertView.findViewById(R.id.extension);
                    rowHolder.lengthInput = convertView.findViewById(R.id.length);
                    rowHolder.angleInput = convertView.findViewById(R.id.angle);
                    rowHolder.angleLabel = convertView.findViewById(R.id.angleTitle);
                    convertView.setTag(rowHolder);
                } else {
                    rowHolder = (RowHolder) convertView.getTag();
                }
                // Angle visibility is set on every bind, so a recycled row follows its section's
                // current mode.
                if("0".equals(section.calcType)){
                    convertView.findViewById(R.id.angle).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.angleTitle).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.angle).setVisibility(View.INVISIBLE);
                    convertView.findViewById(R.id.angleTitle).setVisibility(View.INVISIBLE);
                }
                // Row labels are 1-based: position 0 shows "分段1".
                rowHolder.indexLabel.setText("分段" + (position + 1));
                // The click listener reads the position from the tag at click time, so it acts on
                // the position of the row's latest bind.
                rowHolder.deleteButton.setTag(position);
                rowHolder.deleteButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = ((Integer) v.getTag()).intValue();
                                if (sections != null && pos >= 0 && pos < sections.size()) {
                                    // The removed section's startPower is kept because it is
                                    // reused as the start force for the new section 0 and, in mode
                                    // "1", for every section.
                                    GangJiaoXianSection removed = sections.remove(pos);
                                    // The sections from pos on take their start force again: the
                                    // global one for section 0 and in mode "1", else the chain.
                                    for (int i = pos; i < sections.size(); i++) {
                                        // Example in mode "0": after deleting section 0, the
                                        // former section 1 gets the removed section's start force.
                                        // Each section after it chains from the endPower of the
                                        // one before.
                                        sections.get(i).startPower = i == 0 || "1".equals(calcType) ? removed.startPower
                                                : new DecimalFormat("0.##").format(sections.get(i - 1).endPower);
                                        sections.get(i).calc();
                                    }
                                    sectionAdapter.notifyDataSetChanged(); // 通过 Adapter 刷新
                                    // 调用工具类调整ListView高度
                                    new ListHeightHelper().adjustListHeight(sectionListView);
                                    // Refreshes the rows and recomputes the total. If the length
                                    // or area is now empty, the total view is left unchanged and a
                                    // toast is shown.
                                    updateTotalExtension();
                                }
                            }
                        });
                // 移除旧的 TextWatcher，避免重复添加导致多次更新
                if (rowHolder.lengthInput.getTag(R.id.tag_watcher) != null) {
                    // The previous bind's watcher must be removed before setText below. Otherwise
                    // setText would fire it, writing this row's text into the section at its old
                    // position and calling refreshSections again from inside a bind.
                    rowHolder.lengthInput.removeTextChangedListener(
                            (TextWatcher) rowHolder.lengthInput.getTag(R.id.tag_watcher));
                }

                if (rowHolder.angleInput.getTag(R.id.tag_watcher) != null) {
                    rowHolder.angleInput.removeTextChangedListener(
                            (TextWatcher) rowHolder.angleInput.getTag(R.id.tag_watcher));
                }
                // Safe to set now, because no watcher is attached to this input at this point.
                rowHolder.lengthInput.setText(String.valueOf(section.length));
                rowHolder.lengthInput.setTag(position);

                // The new watcher keeps this bind's position. It is also stored under
                // R.id.tag_watcher, a separate key from the plain position tag, so the next bind
                // can find and remove it.
                RowTextWatcher lengthWatcher = new RowTextWatcher(rowHolder.lengthInput, "length", position);
                rowHolder.lengthInput.addTextChangedListener(lengthWatcher);
                rowHolder.lengthInput.setTag(R.id.tag_watcher, lengthWatcher);

                rowHolder.angleInput.setText(section.angle);
                rowHolder.angleInput.setTag(position);

                RowTextWatcher angleWatcher = new RowTextWatcher(rowHolder.angleInput, "angle", position);
                rowHolder.angleInput.addTextChangedListener(angleWatcher);
                rowHolder.angleInput.setTag(R.id.tag_watcher, angleWatcher);

                // Shows the extensionLen string from the section's last calc().
                rowHolder.extensionView.setText(section.extensionLen);
                return convertView;
            }
            return null;
        }

        /**
         * 行视图持有者
         */
        public class RowHolder {
            /** indexLabel 索引标签 */
            public TextView indexLabel;
            /** deleteButton 按钮 */
            public TextView deleteButton;
            /** extensionView 文本 */
            public TextView extensionView;
            /** lengthInput 输入框 */
            public EditText lengthInput;
            /** angleInput 输入框 */
            public EditText angleInput;
            /** angleLabel 标签 */
            public TextView angleLabel;
        }

        /** RowTextWatcher 输入监听器 */
        public class RowTextWatcher implements TextWatcher {
            /**
             * Held only as a reference. Updates go through fieldName and position.
             */
            public final View view;
            /** fieldName 字段名 */
            public String fieldName;
            /** position 位置 */
            public int position;

            /**
             * 构造函数
             *
             * @param view 视图
             * @param fieldName 字段名
             * @param position 位置
             */
            public RowTextWatcher(View view, String fieldName, int position) {
                this.view = view;
                this.fieldName = fieldName;
                // The position is fixed at bind time. A rebind replaces this watcher instead of
                // updating it.
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            /**
             * afterTextChanged 改变
             *
             * @param editable 输入框内容
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing a row input does nothing, so the section keeps its last non-empty
                // value.
                if (editable != null && editable.length() > 0) {

                    // 当前内容
                    String value = editable.toString();
                    // Guards against a position left stale by a deletion before the row is
                    // rebound.
                    if (sections != null && position >= 0 && position < sections.size()) {
                        GangJiaoXianSection section = sections.get(position);
                        try {
                            // 更新对象字段
                            GangJiaoXianSection.class.getField(fieldName).set(section, value);
                            section.calc();
                            // 从当前位置开始重新计算后续所有段落
                            for (int i = position + 1; i < sections.size(); i++) {
                                GangJiaoXianSection one = sections.get(i);
                                if("0".equals(calcType)){
                                    GangJiaoXianSection lastOne = sections.get(i - 1);
                                    one.startPower = new DecimalFormat("0.##").format(lastOne.endPower);
                                } else {
                                    // In mode "1" every later section takes section 0's start
                                    // force.
                                    one.startPower = sections.get(0).startPower;
                                }

                                // 计算这段
                                one.calc();
                            }

                            // Refreshing the rows rebinds this row too. That is safe only because
                            // getView removes this watcher before it calls setText.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshSections();
                                    // Repeats the totalling of updateTotalExtension, including
                                    // doubling in mode "0", but without validation or the login
                                    // check.
                                    double total = 0;
                                    for (GangJiaoXianSection se : GangJiaoXianLaShenActivity.this.sections) {
                                        total += InputUtil.toDouble(se.extensionLen);
                                    }
                                    // 格式化显示总伸长量（两位小数）
                                    if("0".equals(calcType)){
                                        totalExtensionView.setText(new DecimalFormat("0.##").format(total*2));
                                    } else {
                                        totalExtensionView.setText(new DecimalFormat("0.##").format(total));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any failure in the reflective write or in calc() is logged with the
                            // activity's tag. Sections recalculated before the failure keep their
                            // new values.
                            Logger.w(tag, "设置值时发生错误！", e);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        }
    }

    /** ListHeightHelper 列表高度计算助手类 */
    public class ListHeightHelper {
        /**
         * 计算并调整ListView高度
         *
         * @param listView 需要调整高度的ListView
         */
        public void adjustListHeight(ListView listView) {
            // Without an adapter the height is left as it is.
            Adapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }

            // 计算所有列表项的总高度
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing a null convertView makes getView inflate a fresh row for each
                // measurement, so rows on screen are not disturbed.
                View listItem = adapter.getView(i, null, listView);
                // UNSPECIFIED in both directions measures each row at its natural height, whatever
                // the list's width.
                listItem.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            // 设置ListView的layout_height为计算出的总高度加上分割线高度
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Dividers sit between rows only, hence count - 1.
            layoutParams.height =
                    totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(layoutParams);
        }
    }

    /** InputWatcher 全局参数输入监听器 */
    public class InputWatcher implements TextWatcher {

        /**
         * Its tag names the GangJiaoXianSection field that every section receives.
         */
        public final View view;

        /**
         * 构造函数
         *
         * @param view 视图
         */
        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        /**
         * afterTextChanged 改变
         *
         * @param editable 输入框内容
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // An empty input is ignored, so sections keep the previous value of that field.
            if (editable != null && !"".equals(editable.toString())) {
                String value = editable.toString();
                // 通过Tag确定是哪个字段并更新各分段的值
                String tag = (String) this.view.getTag();
                try {
                    double stress = 0.0;
                    double power = 0.0;
                    // Stress and start force are recomputed only when the area or the tension
                    // input changes. For other tags both stay 0. Then the tensionStress overwrite
                    // below is skipped, and section 0 keeps its start force.
                    if ("sectionalArea".equals(tag) || "tensionStress".equals(tag)) {
                        String sSectionalArea = sectionalAreaInput.getText().toString();
                        // Without an area, stress and force stay 0. The raw value is still written
                        // to every section below.
                        if(InputUtil.isNotEmpty(sSectionalArea)){
                            String strength = (String) strengthSpinner.getSelectedItem();
                            // Reads the spinner and tension input directly, so the result is the
                            // same whichever of the two fields changed.
                            stress = InputUtil.toDouble(strength) * InputUtil.toDouble(tensionStressInput.getText().toString());
                            tensionStressView.setText(new DecimalFormat("0.##").format(stress));
                            power = InputUtil.toDouble(sSectionalArea) * stress / 1000;
                            startPowerView.setText(new DecimalFormat("0.##").format(power));
                        }

                    }
                    for (int i = 0; i < sections.size(); i++) {
                        GangJiaoXianSection section = sections.get(i);
                        // For the "tensionStress" tag this first writes the raw input. The next
                        // line replaces it with the computed stress whenever that stress is
                        // positive.
                        GangJiaoXianSection.class.getField(tag).set(section, value);
                        if(stress>0){
                            section.tensionStress = new DecimalFormat("0.##").format(stress);
                        }
                        // In mode "1" every section takes the global start force. In mode "0" only
                        // section 0 does. Later sections chain from the previous section's
                        // endPower, which calc() has already refreshed earlier in this ascending
                        // loop. When the force was not recomputed, mode "1" keeps the start forces.
                        if(power>0&&(i==0||"1".equals(calcType))){
                            section.startPower = new DecimalFormat("0.##").format(power);
                        } else if (i > 0 && "0".equals(calcType)) {
                            GangJiaoXianSection lastOne = sections.get(i - 1);
                            section.startPower = new DecimalFormat("0.##").format(lastOne.endPower);
                        }
                        section.calc();
                    }
                    // Rows are refreshed after the whole chain is recalculated. The total
                    // extension view is not updated here.
                    refreshSections();
                } catch (Exception e) {
                    // Reflective or calculation errors are only logged. Sections before the
                    // failing one keep their new values.
                    Logger.w(tag, "设置值是发生错误！", e);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }
}
