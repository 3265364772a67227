/*
 * Stand-in for the Android host's part in starting the app: under Robolectric it starts the
 * manifest's launcher activity with the content stand-in serving stubs/data, starts each activity
 * the app asks for, runs until the surah list shows, then prints the texts on screen and writes
 * the window as target/screen.png. Run it with: mvn -q test -Dtest=Launcher
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanmeRio.AlQuranMal.QuranSurahListActivity;
import com.LanmeRio.AlQuranMal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentServer server = ContentServer.start(app.getString(R.string.server_url), new File("stubs/data"));
		try {
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			long deadline = System.currentTimeMillis() + 60000;
			while (!(activity instanceof QuranSurahListActivity) && System.currentTimeMillis() < deadline) {
				if (intent != null) {
					activity = Robolectric.buildActivity(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
							.setup().get();
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			if (!(activity instanceof QuranSurahListActivity)) {
				throw new AssertionError("The surah list did not show");
			}
			View window = activity.getWindow().getDecorView();
			printTexts(window);
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Window written to target/screen.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
