/*
 * Gathers one booking's search, chosen hotel, hotel details, selected rooms and billing data, and
 * derives money totals from the rooms. Each total getter recomputes its sum from selectedRooms on
 * every call and writes it into its field, so a value passed to the matching setter lasts only
 * until the next get. selectedRooms has no default and must be set before any total, validity or
 * contact method runs, because those loop over it directly.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Class that represents a booking.
 *
 */
public class Booking {

    private BookingSearch searchParams = new BookingSearch();
    private HotelSearch hotelSelected = new HotelSearch();
    private Hotel hotelDetails = new Hotel();
    /**
     * Starts null, unlike the other fields. Of the methods that read its items, only
     * getAllRoomsComplementaryServices and getFirstSelectedRoom check for null.
     */
    private ArrayList<Room> selectedRooms;
    private BillingInformation billingInformation = new BillingInformation();
    private Double subtotal = 0.0, totalIVA = 0.0, totalISH = 0.0, totalServices = 0.0, totalComplementaries = 0.0, total = 0.0;


    public BookingSearch getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(BookingSearch searchParams) {
        this.searchParams = searchParams;
    }

    public HotelSearch getHotelSelected() {
        return hotelSelected;
    }

    public void setHotelSelected(HotelSearch hotelSelected) {
        this.hotelSelected = hotelSelected;
    }

    public Hotel getHotelDetails() {
        return hotelDetails;
    }

    public void setHotelDetails(Hotel hotelDetails) {
        this.hotelDetails = hotelDetails;
    }

    public BillingInformation getBillingInformation() {
        return billingInformation;
    }

    public void setBillingInformation(BillingInformation billingInformation) {
        this.billingInformation = billingInformation;
    }

    public Double getSubtotal() {
        subtotal = 0.0;
        // Adds each room's selected-plan subtotal; an empty list gives 0.0.
        for (Room room : selectedRooms) {
            subtotal = subtotal + room.getSelectedPlan().getSubtotal();
        }
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTotalIVA() {
        totalIVA = 0.0;
        for (Room room : selectedRooms) {
            totalIVA = totalIVA + room.getSelectedPlan().getTotalIVA();
        }
        return totalIVA;
    }

    public void setTotalIVA(Double totalIVA) {
        this.totalIVA = totalIVA;
    }

    public Double getTotalISH() {
        totalISH = 0.0;
        for (Room room : selectedRooms) {
            totalISH = totalISH + room.getSelectedPlan().getTotalISH();
        }
        return totalISH;
    }

    public void setTotalISH(Double totalISH) {
        this.totalISH = totalISH;
    }

    public Double getTotalServices() {
        totalServices = 0.0;
        for (Room room : selectedRooms) {
            totalServices = totalServices + room.getSelectedPlan().getServiceCharge();
        }
        return totalServices;
    }

    public void setTotalServices(Double totalServices) {
        this.totalServices = totalServices;
    }

    public Double getTotalComplementaries() {
        totalComplementaries = 0.0;
        for (Room room : selectedRooms) {
            // Rooms without complementary services are skipped, and each service adds its total
            // price.
            if (room.hasComplementaryServices()) {
                for (ComplementaryService cs : room.getComplementaryServices()) {
                    totalComplementaries = totalComplementaries + cs.getTotalPrice();
                }
            }
        }
        return totalComplementaries;
    }

    public void setTotalComplementaries(Double totalComplementaries) {
        this.totalComplementaries = totalComplementaries;
    }

    /**
     * Adds the plan totals and the complementary services: plans at 100.0 and 150.0 plus one 20.0
     * service give 270.0. Calling this also refreshes totalComplementaries.
     */
    public Double getTotal() {
        total = 0.0;
        for (Room room : selectedRooms) {
            total = total + room.getSelectedPlan().getTotal();
        }

        return total + getTotalComplementaries();
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public ArrayList<Room> getSelectedRooms() {
        return selectedRooms;
    }

    public void setSelectedRooms(ArrayList<Room> selectedRooms) {
        this.selectedRooms = selectedRooms;
    }

    /**
     * False for an empty list or when any room reports an error; it stops at the first failing
     * room.
     */
    public boolean areRoomsValid() {
        if (selectedRooms.isEmpty()) {
            return false;
        } else {
            for (Room room : selectedRooms) {
                if (room.hasError()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True for an empty list, and false as soon as one room has no contact.
     */
    public boolean areContactsValid() {
        for (Room room : selectedRooms) {
            if (room.getContact() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * One entry per room, in room order. A room without a contact adds null, so check
     * areContactsValid first.
     */
    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> contacts = new ArrayList<>();
        for (Room room : selectedRooms) {
            contacts.add(room.getContact());
        }
        return contacts;
    }

    /**
     * Returns null when there are no hotel details or no updated room search. The search is
     * deep-copied through Java serialization, so setRooms changes only the copy and searchParams
     * stays as it was. Everything reachable from searchParams must therefore be Serializable.
     */
    public BookingSearch getUpdatedParams() {
        if (hotelDetails == null || hotelDetails.getUpdatedSearch() == null) {
            return null;
        }
        BookingSearch updatedParams= SerializationUtils.clone(this.searchParams);
        updatedParams.setRooms(hotelDetails.getUpdatedSearch());
        return updatedParams;
    }

    /**
     * Always returns a new list, empty when there are no rooms. Services from all rooms are
     * concatenated in room order.
     */
    public ArrayList<ComplementaryService> getAllRoomsComplementaryServices() {
        if (this.selectedRooms == null) {
            return new ArrayList<>();
        }

        if (this.selectedRooms.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<ComplementaryService> complementaryServicesAllRooms = new ArrayList<>();

        for (Room room: this.selectedRooms) {

            if (room.getComplementaryServices() == null) {
                continue;
            }

            if (room.getComplementaryServices().isEmpty()) {
                continue;
            }

            complementaryServicesAllRooms.addAll(room.getComplementaryServices());
        }

        return complementaryServicesAllRooms;
    }

    /**
     * Never returns null. With no rooms it builds a fresh Room from -1L, "not valid" and MXN
     * currency, which callers can recognize instead of a null.
     */
    public Room getFirstSelectedRoom() {
        if (this.selectedRooms == null) {
            return new Room(-1L, "not valid", "", new BookingCurrency(BookingSearch.MXN_ID, "MXN"), false, 0, new ArrayList<>(), new ArrayList<>());
        }

        if (this.selectedRooms.isEmpty()) {
            return new Room(-1L, "not valid", "", new BookingCurrency(BookingSearch.MXN_ID, "MXN"), false, 0, new ArrayList<>(), new ArrayList<>());
        }

        return selectedRooms.get(0);
    }
}
