/*
 * Runs shell commands from the app's data directory and uses this to send kill signals to the
 * app's own process. pause and resume each start a SignalThread. While holding the shared static
 * lock, the thread passes kill, its signal number and the current process id to
 * runCommandInPackage. Signal commands therefore run one at a time, though not necessarily in the
 * order they were started.
 */
package com.sc.scpet.tools;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ProcessController {
    private static ProcessController instance = null;
    private ProcessController() {

    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that concurrent
     * first calls do not both construct it.
     */
    public static ProcessController getInstance() {
        if (instance == null) {
            synchronized (ProcessController.class) {
                if( instance == null){
                    instance = new ProcessController();
                }
            }
        }
        return instance;
    }

    public static boolean runCommandInPackage(String packageName, String cmd,
                                              StringBuffer result) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            DataInputStream stdin = new DataInputStream(p.getInputStream());
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            os.writeBytes("cd /data/data/" + packageName + "\n");
            // The command runs in the background, so the shell can reach exit without waiting for
            // it.
            os.writeBytes(cmd + " &\n");
            os.writeBytes("exit\n");
            os.flush();

            p.waitFor();
            // Reads only the bytes already buffered when the shell ends. result is optional; when
            // given, it receives either this output or the exception message.
            int count = stdin.available();
            byte[] bytes = new byte[count];
            stdin.read(bytes);
            String out = new String(bytes);
            if (result == null) {
                return true;
            }
            result.append("CMD Result:\n" + out);
            return true;
        } catch (Exception e) {
            if (result == null) {
                return false;
            }
            result.append("Exception:" + e.getMessage());
            return false;
        } finally {
            // destroy also closes the process's three streams.
            if (p != null) {
                p.destroy();
            }
        }
    }

    public void pause() {
        Thread thread = new SignalThread("kill -19 ");
        thread.start();
    }

    public void resume() {
        Thread thread = new SignalThread("kill -18 ");
        thread.start();
    }

    public static Object lock = new Object();

    class SignalThread extends Thread {
        String command;

        public SignalThread(String cmd) {
            this.command = cmd;
        }

        @Override
        public void run() {
            synchronized (lock) {
                StringBuffer result = new StringBuffer();
                int pid = android.os.Process.myPid();
                if (pid >= 1000) {
                    runCommandInPackage("com.sc.scpet", command + pid,
                            result);
                }
            }
        }
    };

}
