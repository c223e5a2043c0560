package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.MainActivity;
import com.elvevia.activity.CommanderLessonActivity;
import com.elvevia.activity.CommanderStoryActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.activity.MinePrivacyActivity;
import com.elvevia.activity.NoviceGuideActivity;
import com.elvevia.activity.ShareToFriendsActivity;
import com.example.fsl.R;

import org.junit.Test;

/** The mine tab's ID number and entries; logout, after which the app asks to log in. */
public class MineTabTest extends WithBackend {

	@Test
	public void showsTheIdNumberOpensItsEntriesAndLogsOut() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		waitFor(() -> text(frame, R.id.idcard_number).equals("110101199003071234"));
		int[] entries = { R.id.novice_guide, R.id.commander_lesson_id, R.id.commander_story_id,
				R.id.share_tofriends, R.id.minelogin_exit_setbutton };
		Class<?>[] screens = { NoviceGuideActivity.class, CommanderLessonActivity.class,
				CommanderStoryActivity.class, ShareToFriendsActivity.class, MinePrivacyActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(frame, entries[i]);
			assertEquals(screens[i].getName(),
					shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		}

		click(frame, R.id.mine_eixt_button);
		assertTrue(open(frame) instanceof MainActivity);
		assertTrue(frame.isFinishing());
		// the token file is cleared, and the token kept in preferences is no longer taken
		MainFrameActivity again = launch();
		assertTrue(open(again) instanceof MainActivity);
	}
}
