/*
 * doInBackground opens the file in append mode, writes the text plus a newline as UTF-8 and closes
 * it at once; SceneAdSdk.init must have run first, since the folder comes from its Application.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Appends one line to the log file in the application's files folder.
 */
public class LogWriteTask extends ThreadUtils.SimpleTask<Void> {
    public static final String FILE_NAME = "xmscenesdk.log";
    private final String text;

    public LogWriteTask(String text) {
        this.text = text;
    }

    @Override
    public Void doInBackground() throws Throwable {
        File file = new File(SceneAdSdk.getApplication().getFilesDir(), FILE_NAME);
        // true appends; false would cut the file down to this one line.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Override
    public void onSuccess(Void result) {
    }
}
