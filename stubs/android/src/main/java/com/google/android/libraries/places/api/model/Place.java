package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Places SDK's place, which can't be had here. */
public final class Place implements Parcelable {

    public enum Field {
        ADDRESS, ADDRESS_COMPONENTS, ID, LAT_LNG, NAME
    }

    private final String id;
    private final String name;
    private final String address;
    private final AddressComponents addressComponents;

    public Place(String id, String name, String address, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.addressComponents = addressComponents;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        // A null addressComponents is written as zero parts, so it comes back from the parcel as
        // an empty AddressComponents rather than null as it would from the SDK's Place.
        List<AddressComponent> parts = addressComponents == null ? new ArrayList<>() : addressComponents.asList();
        dest.writeInt(parts.size());
        for (AddressComponent part : parts) {
            dest.writeString(part.getName());
            dest.writeStringList(part.getTypes());
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String address = in.readString();
            int count = in.readInt();
            List<AddressComponent> parts = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String partName = in.readString();
                List<String> types = new ArrayList<>();
                in.readStringList(types);
                parts.add(new AddressComponent(partName, types));
            }
            return new Place(id, name, address, new AddressComponents(parts));
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
