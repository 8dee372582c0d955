/*
 * Builds a confirmation dialog from resources looked up by name at runtime, so the layout and view
 * ids resolve in the context's own package. showCustomMessage inflates the layout, fills in the
 * title and message, and wires two buttons that each report a logout result to the SDK observer.
 * The confirm button also clears UserInfo and stops the floating view. getIdByName tries the
 * Resources lookup first and falls back to reflecting over the package's R class.
 */
package com.ixtemex.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.IxteMexApi;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;

public final class DialogUtil {

  public static Dialog mDialog;
  private static Dialog lDialog;

  private static DialogUtil single = null;

  private DialogUtil() {
  }

  /**
   * Lazily creates the single instance on the first call.
   */
  public static DialogUtil getInstance() {
    if (single == null) {
      single = new DialogUtil();
    }
    return single;
  }

  /**
   * Any exception from the lookup is printed and turned into 0, the same value getIdentifier
   * returns when no resource matches.
   */
  private static int getIdByContext(Context c, String type, String name) {
    int id;
    try {
      id = c.getResources().getIdentifier(name, type, c.getPackageName());
    } catch (Exception e) {
      id = 0;
      e.printStackTrace();
    }
    return id;
  }

  /**
   * 由资源类型和名称智能拼接资源标识符的代码
   *
   * @param context
   * @param type 资源的类型（id，string，anim等）
   * @param name 每个资源的名称
   */
  private static int getIdByName(Context context, String type, String name) {
    // Returns -1 for a null context, the Resources id when it is positive, else the reflected R
    // field, else 0.
    if (context == null) {
      return -1;
    }
    int id = getIdByContext(context, type, name);
    if (id > 0) {
      return id;
    }
    String className = context.getPackageName();
    Class<?> r = null;
    int i = 0;
    try {
      // Loads <package>.R and picks the nested class whose name after '$' equals type; for type
      // "layout" that is R$layout, whose static int field named name holds the id. Any caught
      // reflection exception is printed and leaves the result at 0.
      r = Class.forName(className + ".R");
      Class<?>[] classes = r.getClasses();
      Class<?> desireClass = null;
      for (int j = 0; j < classes.length; j++) {
        if (classes[j].getName().split("\\$")[1].equals(type)) {
          desireClass = classes[j];
          break;
        }
      }
      if (desireClass != null) {
        i = desireClass.getField(name).getInt(desireClass);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    return i;
  }

  /**
   * Passes the same context both for building the dialog and for resource lookup.
   */
  public static void mch_alert_exit(final Context context) {
    showCustomMessage(context, "提示", "确定要退出吗？", context, "确定", "取消");
  }

  /**
   * con themes the dialog and is passed to stopFloating, while context resolves the layout and
   * view ids.
   */
  public static void showCustomMessage(final Context con, String title, String msg,
      final Context context, String positiveMsg, String negativeMsg) {

    final Dialog lDialog = new Dialog(con, MCHInflaterUtils.getIdByName(con, "style", "ixtemex_LoginDialogStyle"));
    lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    lDialog.setContentView(getIdByName(context, "layout", "ixtemex_dialog_alert_exit"));

    TextView tv_title = lDialog.findViewById(getIdByName(context, "id", "dialog_title"));
    tv_title.setText(title);

    TextView dele_text = lDialog.findViewById(getIdByName(context, "id", "dialog_message"));
    dele_text.setText(msg);

    Button queren = lDialog.findViewById(getIdByName(context, "id", "ok"));
    // Confirming dismisses the dialog, clears the stored user, stops the floating view and reports
    // logout code 1; cancelling only dismisses and reports code 3.
    queren.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        lDialog.dismiss();
        UserInfo.getInstance().ClearUserInfo();
        IxteMexApi.getAPI().stopFloating(con);
        SDKLogoutResult sdkLogoutResult = new SDKLogoutResult(1,"注销成功");
        SDKConfig.getInstance().getSdkObsv().onLogoutResult(sdkLogoutResult);
      }
    });
    queren.setText(positiveMsg);
    lDialog.show();

    Button dialog_exit_cancel = lDialog.findViewById(getIdByName(context, "id", "cancel"));
    dialog_exit_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lDialog.dismiss();
        SDKLogoutResult sdkLogoutResult = new SDKLogoutResult(3,"取消注销");
        SDKConfig.getInstance().getSdkObsv().onLogoutResult(sdkLogoutResult);
      }
    });
    dialog_exit_cancel.setText(negativeMsg);
  }
}
