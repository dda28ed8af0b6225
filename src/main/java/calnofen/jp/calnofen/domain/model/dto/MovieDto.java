/*
 * A movie inside article content, holding only its name from the "movie_name" key.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MovieDto implements Serializable  {

    @SerializedName(value = "movie_name")
    private String _movieName;

    public String getMovieName() {
        return _movieName;
    }
}
