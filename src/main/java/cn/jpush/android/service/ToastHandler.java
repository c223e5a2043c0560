/*
 * Shows one fixed toast with long duration each time a message arrives, ignoring what the message
 * contains. Because the handler is bound to the main looper of the given context, a download
 * thread can send it messages while the toast itself is created on the UI thread. The text is
 * decoded once, when the class loads.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler
{

    public ToastHandler(DownloadService service, Context context)
    {
        super(context.getMainLooper());
        this.service = service;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    final DownloadService service;
    private Context context;
    private static final String text;

    static
    {
        text = decode("");
    }

    // Strings are stored XOR-ed with a rotating five-value mask.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 38;
                break;
            case 2:
                mask = 121;
                break;
            case 3:
                mask = 60;
                break;
            default:
                mask = 101;
                break;
            }
            // XOR with the same mask undoes itself, so the output keeps the input's length and
            // each char maps back one to one.
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }
}
