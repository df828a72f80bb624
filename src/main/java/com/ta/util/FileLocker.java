/*
 * Serialises work across processes with an exclusive lock on the file at LocalStore.getFilePath.
 * acquire creates the file if needed, opens one cached channel and blocks until lock returns.
 * release frees the lock and closes the channel, so calls must be paired. All state is static,
 * both methods synchronise on the class, and a failure to create or open the file leaves no lock
 * held.
 */
package com.ta.util;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.net.LocalStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**文件锁
 * */
public class FileLocker {
  private static File lockFile = null;
  private static FileChannel lockChannel = null;
  private static FileLock fileLock = null;
  private static File lockDir = null;

  public static synchronized void acquire() {
    Logger2.logTrace();
    
    if (lockFile == null) {
      // The path is resolved once and cached, so a later change of LocalStore's path is not picked
      // up.
      lockFile = new File(LocalStore.getFilePath());
    }

    if (!lockFile.exists()) {
      try {
        lockFile.createNewFile();
      } catch (Exception e) {
        return;
      }
    }

    if (lockChannel == null) {
      try {
        lockChannel = new RandomAccessFile(lockFile,
                StringDecoder.decrypt("MDU=")).getChannel(); //$NON-NLS-1$
      } catch (Exception e) {
        return;
      }
    }

    // this would block if already locked.
    try {
      fileLock = lockChannel.lock();
    } catch (Throwable e) {
    }
  }

  public static synchronized void release() {
	  Logger2.logTrace();
    if (fileLock != null) {
      try {
        fileLock.release();
      } catch (Exception e) {
      } finally {
        // Cleared in finally so that a failed release still lets the next acquire take a new lock.
        fileLock = null;
      }
    }

    if (lockChannel != null) {
      try {
        lockChannel.close();
      } catch (Exception e) {
      } finally {
        // Closing the channel also drops any lock on it, and the null makes the next acquire
        // reopen the file.
        lockChannel = null;
      }
    }
  }
}
