/*
 * Wraps boolean and int primitives in their Boolean and Integer wrapper objects.
 */
package lang;

/**
 * 包装基本类型到它们相应的包装器类的工具方法。
 */
public final class Boxing {

	public static final Boolean boxBoolean(boolean value) {
		return value;
	}
	
	public static final Integer boxInt(int value) {
		return new Integer(value);
	}

}
