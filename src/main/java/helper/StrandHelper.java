/*
 * Keeps a context and a list of SteelStrand values in final public fields set by the constructor;
 * the list reference is stored as given, not copied.
 */
package helper;

import android.content.Context;

import com.velrarix.vo.SteelStrand;

import java.util.List;

/**
 * Holds the steel-strand specifications read from the page storage for the elongation screen.
 */
public class StrandHelper {

    public final Context context;
    public final List<SteelStrand> steelStrands;

    public StrandHelper(Context context, List<SteelStrand> steelStrands) {
        this.context = context;
        this.steelStrands = steelStrands;
    }
}
