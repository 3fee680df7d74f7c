/*
 * Follows one update download from start to finish. After signing up, checkVersion through the app
 * yields a link that is given to DownloadService. The test waits for the install activity it
 * starts, then checks that the downloaded file holds "app " followed by the new version code.
 */
package com.app.service;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.response.CheckVersionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

/** The update download as the settings screen starts it with the link that checkVersion gives. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsServedFileThenOffersInstall() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        CheckVersionResponse version = (CheckVersionResponse) call(cb -> RequestApiData.getInstance()
                .checkVersion(CheckVersionResponse.class, cb));
        YYApplication app = YYApplication.getInstance();
        // The trimmed link goes into the "url" extra. create() followed by startCommand with flags
        // 0 and start id 1 runs the service as a start request would.
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                .putExtra("url", version.getUrl().trim())).create().startCommand(0, 1);

        final ShadowApplication shadowApp = shadowOf(app);
        // peek leaves the intent queued, so getNextStartedActivity below still receives it.
        TestSupport.runUntil("install", () -> shadowApp.peekNextStartedActivity() != null);
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data path is the local file that was downloaded.
        File apk = new File(install.getData().getPath());
        assertEquals("app " + version.getNewVersionCode(), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
