/*
 * Timer callback whose only effect is clearing UserHelper's shared exit flag.
 */
package cn.edu.pelravio.ibtbu.other;

import java.util.TimerTask;

public class ExitTimerTask extends TimerTask
{
    @Override
    public void run()
    {
        UserHelper.setExit(false);
    }
}
