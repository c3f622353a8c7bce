package lang;

/*
 * 运行时堆栈接口
 */
public interface StackFrame {
	
	/**
     * @return 调用者的堆栈帧
     */
	StackFrame getCallerFrame();
	
	/**
     * @return 返回堆栈帧代表的堆栈跟踪元素
     */
	StackTraceElement getStackTraceElement();
	
}
