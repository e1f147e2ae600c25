/*
 * Starts an external command from an argument array and gathers its standard output line by line.
 * It returns null when the process cannot be started, and a read failure ends the loop and returns
 * the lines gathered so far. Standard error is not read, and the exit code is not awaited.
 */
package app.process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import app.stats.AppLog;

public class CommandRunner {
    public static ArrayList<String> runCommand(String[] cmd ){

        ArrayList<String> cmds=new ArrayList<>();
        Process ps=null;
        try
        {
            ps= Runtime.getRuntime().exec(cmd);
        }catch (Exception e)
        {
            if(AppLog.debugEnabled)
                e.printStackTrace();
            return null;
        }
        BufferedWriter bufferedWriter =new BufferedWriter(new OutputStreamWriter(ps.getOutputStream()));

        BufferedReader reader =new BufferedReader(new InputStreamReader(ps.getInputStream()));

        String lineStr;
        try
        {
            // readLine returns null once the process closes its output, which ends the loop.
            while ((lineStr = reader.readLine()) != null)
            {

                cmds.add(lineStr);
            }

        } catch (Exception e)
        {
            if(AppLog.debugEnabled)
                e.printStackTrace();
        }
        return cmds;
    }
}
