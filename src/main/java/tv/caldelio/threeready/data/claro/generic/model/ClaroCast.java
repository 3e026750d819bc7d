/*
 * Describes one actor or director through a name, a role and a picture, created by the factory
 * methods or filled by Gson from the id, first_name, last_name, role and image keys. The display
 * name is assembled on first use and cached in the name field. The image URL is produced by a
 * ClaroImage that uses the picture as its poster, resolved for Alignment.PERSON. Equality compares
 * the name, the role and the picture against any Cast that is also a SingleImageModel.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CastRole;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;

/**
 *
 * Metadata element implementation for actor and director.
 *
 */
public class ClaroCast implements Cast, SingleImageModel{

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("role")
    private CastRole role;

    @SerializedName("image")
    private String picture;

    /**
     * Holds the joined display name; when it is not blank, getName returns it without rebuilding.
     */
    private String name;

    public static ClaroCast createActor(String firstName, String lastName) {
        return createActor(firstName, lastName, null);
    }

    public static ClaroCast createActor(String firstName, String lastName, String picture) {
        return new ClaroCast(firstName, lastName, CastRole.ACTOR, picture);
    }

    public static ClaroCast createDirector(String firstName, String lastName) {
        return createDirector(firstName, lastName, null);
    }

    public static ClaroCast createDirector(String firstName, String lastName, String picture) {
        return new ClaroCast(firstName, lastName, CastRole.DIRECTOR, picture);
    }

    private ClaroCast(String firstName, String lastName, CastRole role, String picture) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.role = role;
        this.picture = picture;
    }

    @Override
    public String getName() {
        // Otherwise the non-blank parts are joined with one space: "Ana" and "Ruiz" give "Ana
        // Ruiz", and only "Ruiz" gives "Ruiz"; an empty result is cached but still counts as
        // blank, so it is rebuilt on every call.
        if (!StringUtils.isBlank(name)) {
            return name;
        }

        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(firstName)) {
            sb.append(firstName);
        }
        if (!StringUtils.isBlank(lastName)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(lastName);
        }

        name = sb.toString();
        return name;
    }

    @Override
    public CastRole getRole() {
        return role;
    }

    @Override
    public String getImageUrl() {
        ClaroImage.Builder builder = new ClaroImage.Builder();
        builder.setPoster(picture);
        // A new ClaroImage is built on every call, so nothing about the URL is cached.
        return builder.build().getImageUrl(Alignment.PERSON);
    }

    @Override
    public int hashCode() {
        // The hash combines the joined name, the role and the resolved image URL.
        return Objects.hash(getName(), getRole(), getImageUrl());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Cast)) {
            return false;
        }

        Cast other = (Cast) obj;

        // getName on this side never returns null because it is built from a StringBuilder.
        if (!getName().equals(other.getName())) {
            return false;
        }

        if (role != other.getRole()) {
            return false;
        }

        if (!(obj instanceof SingleImageModel)) {
            return false;
        }

        SingleImageModel imageModel = (SingleImageModel) obj;
        String thisUrl = this.picture;
        String thisOtherUrl = imageModel.getImageUrl();
        // If this side has no picture, the other side matches only when its URL is null too.
        if (thisUrl != null) {
            return thisUrl.equals(thisOtherUrl);
        }

        return thisOtherUrl == null;
    }

    @Override
    public String toString() {
        return "ClaroCast{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", role=" + role +
                ", picture='" + picture + '\'' +
                '}';
    }
}
