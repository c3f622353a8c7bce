/*
 * Spells a decimal amount string as Chinese currency words, either in plain characters (元, 十, 百,
 * 千) or in the financial capital forms (圆, 拾, 佰, 仟). cash() picks the characters, seeds _str with
 * the unit, and has splitCon prepend words for one four-digit group per call while _comp counts
 * the groups for the 万 and 亿 markers. deletContinuosZero then merges runs of 零 and drops those
 * standing just before a unit. All intermediate state lives in instance fields, which cash resets
 * at the start of every run.
 */
package app.util;

// 金额转中文
public class CurrencyFormatter {

    /**
     * Count of four-digit groups converted so far in the current run; it is 1 once the lowest
     * group is done.
     */
    public int _comp = 0;
    /**
     * The result under construction, grown by prepending words, so it is built from the unit and
     * fraction leftward.
     */
    public String _str;
    public char _unit;
    public char _ten;
    public char _hun;
    public char _thn;
    public boolean _cap;

    /**
     * Converts the integer part four digits at a time from the right, prepending to _str, then
     * recurses on the higher digits. The fraction is read only in the first call, because the
     * recursive input has no '.'.
     */
    public final void splitCon(String str) {
        int point = str.length();
        boolean found = false;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '.') {
                point = i;
                found = true;
                break;
            }
        }

        if (found) {
            // One digit after the point yields only 角; otherwise the next two digits become 角 and
            // 分, and any further digits are ignored, e.g. "3.25" gives 三元二角五分.
            if (str.length() - 1 - point == 1)
                _str = _unit + _c(str.charAt(point + 1)) + "角";
            else
                _str = _unit + _c(str.charAt(point + 1)) + "角"
                        + _c(str.charAt(point + 2)) + "分";
        }

        // point is 0 for input like ".5", so no integer words are added and the result is 元五角.
        if (point > 0) {
            String b_str;
            // Only the lowest four integer digits are handled in this call; the higher ones go to
            // the recursive call at the end.
            if (point > 4)
                b_str = str.substring(point - 4, point);
            else
                b_str = str.substring(0, point);

            int b_str_length = b_str.length();

            // Digits are prepended from the units place upward. A nonzero units digit gets no unit
            // character, and a zero in a higher place leaves a bare 零 for deletContinuosZero, e.g.
            // 1005 builds 一千零零五元 here and ends as 一千零五元.
            if (b_str_length == 4) {
                if (b_str.charAt(3) != '0')
                    _str = _c(b_str.charAt(3)) + _str;
                if (b_str.charAt(2) == '0')
                    _str = _c(b_str.charAt(2)) + _str;
                else
                    _str = _c(b_str.charAt(2)) + this._ten + _str;
                if (b_str.charAt(1) == '0')
                    _str = _c(b_str.charAt(1)) + _str;
                else
                    _str = _c(b_str.charAt(1)) + this._hun + _str;
                if (b_str.charAt(0) == '0')
                    _str = _c(b_str.charAt(0)) + _str;
                else
                    _str = _c(b_str.charAt(0)) + this._thn + _str;
            } else if (b_str_length == 3) {
                if (b_str.charAt(2) != '0')
                    _str = _c(b_str.charAt(2)) + _str;
                if (b_str.charAt(1) == '0')
                    _str = _c(b_str.charAt(1)) + _str;
                else
                    _str = _c(b_str.charAt(1)) + this._ten + _str;
                if (b_str.charAt(0) == '0')
                    _str = _c(b_str.charAt(0)) + _str;
                else
                    _str = _c(b_str.charAt(0)) + this._hun + _str;
            } else if (b_str_length == 2) {
                // A tens digit of 1 is still spelled out, so "10" gives 一十元.
                if (b_str.charAt(1) != '0')
                    _str = _c(b_str.charAt(1)) + _str;
                if (b_str.charAt(0) == '0')
                    _str = _c(b_str.charAt(0)) + _str;
                else
                    _str = _c(b_str.charAt(0)) + this._ten + _str;
            } else if (b_str_length == 1) {
                // A lone 0 adds nothing, so "0" yields just 元.
                if (b_str.charAt(0) != '0')
                    _str = _c(b_str.charAt(0)) + _str;
            }
        }

        _comp += 1;
        // Higher digits remain: this boundary is marked 万 for the first group, 亿 for the second
        // and 万 again for the third, then the rest is converted. 万 is left out when the four
        // digits it belongs to are all zeros, so one hundred million reads 一亿, not 一亿万.
        if (point > 4) {
            boolean emptyWan = str.substring(Math.max(0, point - 8), point - 4).matches("0+");
            if (_comp == 1 && !emptyWan)
                _str = "万" + _str;
            else if (_comp == 2)
                _str = "亿" + _str;
            else if (_comp == 3 && !emptyWan)
                _str = "万" + _str;
            // Passing only the higher digits, with no '.', makes the next call treat them as a
            // fresh integer part; e.g. "123456789" ends as 一亿二千三百四十五万六千七百八十九元.
            splitCon(str.substring(0, point - 4));
        }
    }

    /**
     * Resets _cap, the characters, _str and _comp first, so one instance can be reused;
     * cash("1234.5", false) returns 一千二百三十四元五角.
     */
    public final String cash(String con, boolean cap) {
        _cap = cap;
        setLitters();
        _str = "" + _unit;
        _comp = 0;
        splitCon(con);
        deletContinuosZero();
        return _str;
    }

    public final void deletContinuosZero() {
        char tep = '零';
        for (int i = 1; i < _str.length(); i++) {
            //去除2个0的情况
            if (_str.charAt(i) == tep && _str.charAt(i - 1) == tep || _str.charAt(i) == tep && _str.charAt(i + 1) == tep) {
                // Removes this 零 when either neighbour is also 零, so a run of zeros shrinks to
                // one.
                _str = _str.substring(0, i) + _str.substring(i + 1);
                // The next character has moved to i, so i is checked again.
                i--;
                continue;
            }
            // A 零 just before 亿, 万 or a unit character is dropped, e.g. 一千零元 becomes 一千元.
            if (_str.charAt(i - 1) == tep) {
                if (_str.charAt(i) == '亿' || _str.charAt(i) == '万' || _str.charAt(i) == this._thn || _str.charAt(i) == this._hun || _str.charAt(i) == this._ten || _str.charAt(i) == this._unit) {
                    _str = _str.substring(0, i - 1) + _str.substring(i);
                }
            }
        }

    }

    public final void setLitters() {
        // cap selects the financial forms; the digit words follow the same flag through _c.
        if (_cap) {
            _unit = '圆';
            _ten = '拾';
            _hun = '佰';
            _thn = '仟';
        } else {
            _unit = '元';
            _ten = '十';
            _hun = '百';
            _thn = '千';
        }
    }

    /**
     * Characters other than 0 to 9 map to the empty string in both tables.
     */
    public final String _c(char letter) {
        if (!_cap)
            return simple_c(letter);
        else
            return capi_c(letter);
    }

    /**
     * Builds a new formatter for each call, so no field state is shared between calls made through
     * here.
     */
    public static String formatCurrency(String str, boolean cap) {
        CurrencyFormatter cc = new CurrencyFormatter();
        return cc.cash(str, cap);
    }


    public final String simple_c(char letter) {
        String sim_c;
        switch (letter) {
            case '0':
                sim_c = "零";
                break;
            case '1':
                sim_c = "一";
                break;
            case '2':
                sim_c = "二";
                break;
            case '3':
                sim_c = "三";
                break;
            case '4':
                sim_c = "四";
                break;
            case '5':
                sim_c = "五";
                break;
            case '6':
                sim_c = "六";
                break;
            case '7':
                sim_c = "七";
                break;
            case '8':
                sim_c = "八";
                break;
            case '9':
                sim_c = "九";
                break;
            default:
                sim_c = "";
        }
        return sim_c;
    }

    public final String capi_c(char letter) {
        String capital_c;
        switch (letter) {
            case '0':
                capital_c = "零";
                break;
            case '1':
                capital_c = "壹";
                break;
            case '2':
                capital_c = "贰";
                break;
            case '3':
                capital_c = "叁";
                break;
            case '4':
                capital_c = "肆";
                break;
            case '5':
                capital_c = "伍";
                break;
            case '6':
                capital_c = "陆";
                break;
            case '7':
                capital_c = "柒";
                break;
            case '8':
                capital_c = "捌";
                break;
            case '9':
                capital_c = "玖";
                break;
            default:
                capital_c = "";
        }
        return capital_c;
    }
}
