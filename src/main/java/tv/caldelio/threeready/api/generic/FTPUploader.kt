/*
 * Collects a device description and a dump of the system log, then uploads it as a text file to an
 * FTP server. uploadFile builds the log first, then connects, logs in and switches to passive
 * binary transfer. It then creates the target folders and stores the text under a timestamped
 * name. Any exception is logged and turns into a false result, and the client disconnects in every
 * case.
 */
package tv.caldelio.threeready.api.generic

import android.os.Build
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.generic.model.FtpCredentials
import tv.caldelio.threeready.api.log.Log

class FTPUploader {

    companion object {
        var TAG: String = FTPUploader::class.java.simpleName
            private set

        @Throws(IOException::class)
        private fun getLog(): StringBuilder {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val osVersion = Build.VERSION.SDK_INT
            val androidVersion = Build.VERSION.RELEASE
            val log = StringBuilder()
            log.append(manufacturer).append("\n")
            log.append(model).append("\n")
            log.append(osVersion).append("\n")
            log.append(androidVersion).append("\n")

            // The -d flag makes logcat print the current buffer and exit, so the read loop below
            // ends. The threadtime format adds date, time, pid and tid to each line.
            val cmd = arrayOf(
                "logcat", "-d", "-v", "threadtime"
            )
            val process = Runtime.getRuntime().exec(cmd)
            val reader = BufferedReader(
                InputStreamReader(process.inputStream)
            )
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                log.append(line).append("\n")
            }
            reader.close()
            return log
        }

        @Throws(IOException::class)
        fun uploadFile(credentials: FtpCredentials, customRoot: String, username: String): Boolean {
            var result = false
            val ftpClient = FTPClient()
            try {
                val log = getLog()
                // A null port falls back to the client's default FTP port.
                ftpClient.connect(credentials.address, credentials.port?.toInt() ?: ftpClient.defaultPort)
                if (ftpClient.login(credentials.user, credentials.password)) {
                    ftpClient.enterLocalPassiveMode()
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
                    var prefix = credentials.root
                    ftpClient.makeDirectory(prefix) //create if not exist
                    ftpClient.changeWorkingDirectory(prefix) //cwd
                    var folder = ""
                    // customRoot takes precedence over username. customRoot "X" gives the folder
                    // "CLAR-X/", a username "u" alone gives "u/", and if both are blank the file
                    // goes straight into the root.
                    if (!StringUtils.isBlank(customRoot)) {
                        folder = "CLAR-${customRoot}/"
                    } else if (!StringUtils.isBlank(username)) {
                        folder = "$username/"
                    }

                    if (!StringUtils.isBlank(folder)) {
                        ftpClient.makeDirectory(folder)
                        // No separator is added here, so with root "/logs/" and username "u" the
                        // file becomes "/logs/u/<millis>.txt".
                        prefix += folder
                    }

                    Log.d(TAG, "log file path: $prefix")
                    val fileName = prefix + System.currentTimeMillis() + ".txt"

                    // result becomes true only when this store reports success. A failed login
                    // skips to disconnect and returns false.
                    result = ftpClient.storeFile(fileName, ByteArrayInputStream(log.toString()
                        .toByteArray(StandardCharsets.UTF_8)))
                    ftpClient.logout()
                }
            } catch (e: Exception) {
                Log.e(TAG, "error uploading file", e)
            } finally {
                ftpClient.disconnect()
            }
            return result
        }
    }
}
