/*
 * Gson type token that carries the full ArrayList<Stream> generic type.
 */
package pl.elnobex.mkonferencja.manager;

import app.model.Stream;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

public final class ArrayListTypeToken extends TypeToken<ArrayList<Stream>> {
}
