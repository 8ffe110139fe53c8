package com.elraren.beishe.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elraren.beishe.App;

/**
 * Reads and writes the system clipboard through the application context, so callers need no
 * Context of their own.
 */
public final class ClipboardUtils {

    private static ClipboardManager getManager() {
        return (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        getManager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 获取剪贴板的文本，没有时返回 null
     */
    public static CharSequence getText() {
        ClipData clip = getManager().getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).coerceToText(App.getApp());
        }
        return null;
    }

    /**
     * 清空剪贴板
     */
    public static void clearClipboard() {
        getManager().setPrimaryClip(ClipData.newPlainText(null, ""));
    }
}
