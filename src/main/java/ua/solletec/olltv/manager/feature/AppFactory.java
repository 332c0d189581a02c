/*
 * Chooses the feature and solution managers for the build, using a fixed flavor string against the
 * known flavor names. Each call builds a new manager object.
 */
package ua.solletec.olltv.manager.feature;

public class AppFactory {

    public final static String UTK = "utk";
    public final static String VF = "vf";
    public final static String XTRA = "xtra";
    public final static String UTW = "utw";
    public final static String VEGA = "vega";
    public final static String OLL = "oll";

    /**
     * Fixed to "utw", so getFeatureManager always takes the UTW branch with this value.
     */
    public static final String flavor = "utw";

    /**
     * Language codes as short values, the same type that ISolutionManager.getDefaultLanguage
     * returns.
     */
    public final static short RU = 1;
    public final static short UA = 0;

    /**
     * Returns the same class for every flavor.
     */
    public static ISolutionManager getSolutionManager(){
        return new SolutionManager();
    }

    public static IFeatureManager getFeatureManager(){
        IFeatureManager featureManager;
        switch (flavor) {
            case UTK:
                featureManager =  new UTKFeatureManager();
                break;
            case UTW:
                featureManager =  new UTWFeatureManager();
                break;
            case XTRA:
                featureManager =  new XTRAFeatureManager();
                break;
            case VF:
                featureManager = new VFFeatureManager();
                break;
            case OLL:
                featureManager = new OLLFeatureManager();
                break;
            case VEGA:
                featureManager = new VegaFeatureManager();
                break;
            default:
                // Reached only if flavor matches none of the six names above, which fails at the
                // first call.
                throw new RuntimeException("Unknown application type: " + flavor);
        }
        return featureManager;
    }
}
