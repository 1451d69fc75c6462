// Stand-in for the tour-guide library's tourguide.tourguide.Pointer (not served by any registry).
// The app passes no pointer (null) to TourGuide.setPointer, so a pointer has nothing to set.
package tourguide.tourguide;

public class Pointer {
}
