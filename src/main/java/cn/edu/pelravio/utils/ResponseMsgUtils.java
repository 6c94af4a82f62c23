/*
 * Turns raw response or exception text into messages for display. GetCleanMsg maps network
 * exceptions to one fixed message and trims coded replies to their last dot-separated part. It
 * also strips pre and br tags, adding line breaks before known labels. GetOnlineStateMsg cleans
 * the text first, then rewrites known login results as a current-state line.
 */
package cn.edu.pelravio.utils;

/**
 * @ClassName:ResponseMsgUtils
 * @Description:返回消息处理工具类
 */
public class ResponseMsgUtils {
  
  /**
   * @Title:GetCleanMsg
   * @Description:消息提取-处理异常错误信息
   * @param originalMsg 原始返回消息
   * @return 处理后的消息
   */
  public static String GetCleanMsg(String originalMsg) {
    String retMsg = originalMsg;
    if (retMsg == null) {
      retMsg = "";
    } else if (retMsg.contains("SocketTimeoutException") | retMsg.contains("SocketException")
        | retMsg.contains("Network is unreachable") | retMsg.contains("UnknownHostException")) {
      retMsg = "网络连接异常";
    } else if (retMsg.contains("S20") | retMsg.contains("E00")) {
      // For example, "E00.登录失败" splits to ["E00", "登录失败"] and keeps "登录失败".
      String sar[] = retMsg.split("\\.");
      retMsg = sar[sar.length - 1];
    } else {
      if (retMsg.contains("<pre>")) {retMsg = retMsg.replace("<pre>", "").replace("<br>", "").replace("</pre>", "").replace("证件号", "\n证件号").replace("---", "\n---\n").replace("当前", "\n当前").replace("本月", "\n本月").replace("最后", "\n最后");}
    }
    return retMsg;
  }

  /**
   * @Title:GetOnlineStateMsg
   * @Description:消息提取-转换为在线状态信息
   * @param originalMsg 原始返回消息
   * @return 处理后的消息
   */
  public static String GetOnlineStateMsg(String originalMsg) {
    String retMsg = GetCleanMsg(originalMsg);
    // Null input has become "" in GetCleanMsg, so it yields "Error".
    if (retMsg.length() <= 0) {
      retMsg = "Error";
    } else {
      retMsg = retMsg.replace("成功在线信号[10]", "当前状态：在线");
      retMsg = retMsg.replace("成功断开外网", "当前状态：离线");
      retMsg = retMsg.replace("成功上网登录[成功登录]", "当前状态：在线");
    }
    return retMsg;
  }
}
