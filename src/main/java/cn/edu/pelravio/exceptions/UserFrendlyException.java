package cn.edu.pelravio.exceptions;

/**
 * 用户异常，看到这种异常，用户就能马上知道异常发生的原因以及如何解决此异常。
 * 例如，网络中断，“Connected”方法无响应，显示异常消息"网络掉线。请检查您的网络后（尝试打开浏览器），再重新连接"
 */
public class UserFrendlyException extends Exception {
	
	private static final long serialVersionUID = -6776297571534848479L;
	
	public UserFrendlyException(String message,Exception innerException)
	{
		super(message);
		// super(message) leaves the cause unset, so initCause can still be called once here.
		super.initCause(innerException);
	}

	public UserFrendlyException(String message)
	{
		super(message);
	}
	
}
