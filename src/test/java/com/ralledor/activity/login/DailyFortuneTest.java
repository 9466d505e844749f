/*
 * Checks that an SMS login shows EverydayFortuneActivity before MainActivity on a phone's first
 * login of the day, and skips it on the second. smsLogin enters the phone across three fields,
 * asks for a code, and types the code the server recorded for that phone. It returns the code
 * screen, which moves on by itself.
 */
package com.ralledor.activity.login;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.loginScreen;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.activity.other.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/** Today's fortune card after the first login of the day only, then the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class DailyFortuneTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * "13712345678" splits as 137 / 1234 / 5678 across the three fields.
     */
    private RegisterActivity02 smsLogin(String phone) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phonenum01, phone.substring(0, 3));
        type(login, R.id.et_phonenum02, phone.substring(3, 7));
        type(login, R.id.et_phonenum03, phone.substring(7));
        tap(login, R.id.rl_getchecknum);
        RegisterActivity02 codeScreen = next(login, RegisterActivity02.class);
        // Typing the code is what triggers the login; no button is tapped afterwards.
        type(codeScreen, R.id.et_checknum, Server.lastSmsCode(phone));
        return codeScreen;
    }

    @Test
    public void fortuneCardOnceADay() {
        EverydayFortuneActivity card = next(smsLogin("13712345678"), EverydayFortuneActivity.class);
        TextView quote = card.findViewById(R.id.tv_phrase_content);
        waitFor("today's quote", () -> quote.getText().length() > 0);
        // The quote shown must come from the seeded fortune data.
        assertTrue(Server.db.seed.get("fortune").toString().contains(quote.getText()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_phrase).getVisibility());
        // tv_day shows the device's day of the month as two digits, for example 05 on the fifth.
        assertEquals(new SimpleDateFormat("dd", Locale.CHINA).format(new Date()),
                ((TextView) card.findViewById(R.id.tv_day)).getText().toString());
        // Closing the card opens MainActivity and finishes the card.
        click(card, R.id.iv_close);
        next(card, MainActivity.class);
        assertTrue(card.isFinishing());

        // A second login of the same phone goes from the code screen straight to MainActivity.
        next(smsLogin("13712345678"), MainActivity.class);
    }
}
