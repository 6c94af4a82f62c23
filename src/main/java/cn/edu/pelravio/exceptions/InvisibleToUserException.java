package cn.edu.pelravio.exceptions;

/**
 *此异常是当我们不知道异常发生的原因，而直接显示异常本身的消息对用户没有帮助且又可能不易于理解，我们会解释，并使用此异常封装异常，显示对用户友好的异常消息
 *如网络掉线后，程序Connected方法无响应，抛出的异常本身对用户没有太大意义。
 */
public class InvisibleToUserException extends UserFrendlyException {
	private static final long serialVersionUID = 6967862206779529010L;
	
	public InvisibleToUserException(Exception innerException)
	{
		// Shows a generic message to the user while the original exception is kept as the cause.
		super("出现未知异常，如果可能请报告ibtbu工作组。感谢您的合作",innerException);		
	}
	
	public InvisibleToUserException(String message,Exception innerException)
	{
		super(message,innerException);
		
	}

}
