package Mine;

/**
 * The private constructor stops any instance from being created outside the class.
 */
public class Constants {

    // Prevent object construction
    private Constants() {}

}
