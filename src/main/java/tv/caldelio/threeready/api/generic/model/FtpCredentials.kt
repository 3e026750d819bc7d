/*
 * Gson-mapped, Serializable FTP login details; every field is a nullable string, the port
 * included, and username and root_folder map to user and root.
 */
package tv.caldelio.threeready.api.generic.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FtpCredentials(
        @SerializedName("username") val user: String? = null,
        @SerializedName("password") val password: String? = null,
        @SerializedName("port") val port: String? = null,
        @SerializedName("address") val address: String? = null,
        @SerializedName("root_folder") val root: String? = null) : Serializable
