/*
 * Registers extra constants and functions on an EvalEx Expression before it is evaluated;
 * initExpression must run on each new Expression, and in radian mode it adds one RadianFunction
 * per trigonometric name, each of which dispatches on its own name.
 */
package com.udojava.evalex;

import java.math.BigDecimal;
import java.util.List;

/**
 * Prepares an expression typed on the calculator keys for EvalEx: the constant π, ln (natural
 * log), log (common log), exp, and the trigonometric functions in the chosen angle unit.
 * EvalEx's own SIN/COS/... work in degrees and its LOG is the natural log.
 */
public final class ExpressionUtil {

    private ExpressionUtil() {
    }

    /**
     * @param angleUnit "degrees" or "radians"
     * @param precision decimals wanted in the result; EvalEx's precision counts significant
     *                  digits, so 16 are added for the integer part
     */
    public static void initExpression(Expression expression, String angleUnit, Integer precision) {
        // Example: precision 2 gives 18 significant digits, enough for two decimals after a
        // 16-digit integer part.
        expression.setPrecision(precision + 16);
        expression.setVariable("π", Expression.PI);
        // LN, LOG and EXP go through double, so their results carry at most about 16 significant
        // digits whatever the precision.
        expression.addFunction(new AbstractFunction("LN", 1) {
            @Override
            public BigDecimal eval(List<BigDecimal> parameters) {
                // A zero or negative argument gives -Infinity or NaN, which BigDecimal.valueOf
                // rejects with NumberFormatException.
                return BigDecimal.valueOf(Math.log(parameters.get(0).doubleValue()));
            }
        });
        expression.addFunction(new AbstractFunction("LOG", 1) {
            @Override
            public BigDecimal eval(List<BigDecimal> parameters) {
                return BigDecimal.valueOf(Math.log10(parameters.get(0).doubleValue()));
            }
        });
        expression.addFunction(new AbstractFunction("EXP", 1) {
            @Override
            public BigDecimal eval(List<BigDecimal> parameters) {
                return BigDecimal.valueOf(Math.exp(parameters.get(0).doubleValue()));
            }
        });
        // Any other unit, null included, keeps EvalEx's degree-based functions.
        if ("radians".equals(angleUnit)) {
            // The radian forms EvalEx has under the names SINR, COSR, ... take the plain names.
            for (String name : new String[]{"SIN", "COS", "TAN", "COT", "ASIN", "ACOS", "ATAN"}) {
                expression.addFunction(new RadianFunction(name));
            }
        }
    }

    private static final class RadianFunction extends AbstractFunction {

        RadianFunction(String name) {
            super(name, 1);
        }

        @Override
        public BigDecimal eval(List<BigDecimal> parameters) {
            double value = parameters.get(0).doubleValue();
            // One class serves all seven names; the switch picks the Math call from the name
            // passed to the constructor.
            switch (getName()) {
                case "SIN":
                    return BigDecimal.valueOf(Math.sin(value));
                case "COS":
                    return BigDecimal.valueOf(Math.cos(value));
                case "TAN":
                    return BigDecimal.valueOf(Math.tan(value));
                case "COT":
                    // At 0, tan is 0 and 1/0.0 is Infinity, so COT(0) ends in the same
                    // NumberFormatException.
                    return BigDecimal.valueOf(1 / Math.tan(value));
                case "ASIN":
                    return BigDecimal.valueOf(Math.asin(value));
                case "ACOS":
                    return BigDecimal.valueOf(Math.acos(value));
                default:
                    // ATAN is the only registered name left for the default branch.
                    return BigDecimal.valueOf(Math.atan(value));
            }
        }
    }
}
