/*
 * After login, the main frame's version check raises an update dialog whose title and message are
 * checked. Accepting it downloads the package, which is refused, so the failure toast appears and
 * no file is left under fsl/update on external storage.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opening the main frame finds a newer version; its package is refused, not signed like the app. */
public class UpdateCheckTest extends WithBackend {

	@Test
	public void newerVersionIsOfferedAndAnUnsignedPackageRefused() throws Exception {
		login(PHONE, PASSWORD);
		// The dialog comes from a background check, so the test polls for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(notice).getTitle().toString());
		assertEquals("亲，软件现在有新版本，需要更新吗？\n\n新版本特征:\n1. 新增账单提醒\n2. 修复已知问题",
				shadowOf(notice).getMessage().toString());

		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("文件下载失败！", toast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "fsl/update/fsl.apk").exists());
	}
}
