package fr.velrovia.backrooms.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class BackroomsPackets {

    /**
     * Client and server register under this version and must match, so bump it whenever any
     * payload's wire format below changes.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Each payload is registered for one direction only: playToClient handlers run on the client,
     * playToServer handlers on the server.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Server → Client : envoi des données d'exploration
        registrar.playToClient(
                MapDataPacket.TYPE,
                MapDataPacket.STREAM_CODEC,
                (payload, ctx) -> MapDataPacket.handle(payload, ctx)
        );

        // Client → Server : demande d'envoi des données d'exploration
        registrar.playToServer(
                RequestMapDataPacket.TYPE,
                RequestMapDataPacket.STREAM_CODEC,
                (payload, ctx) -> RequestMapDataPacket.handle(payload, ctx)
        );

        // Server → Client : sync énergie
        registrar.playToClient(
                EnergySyncPacket.TYPE,
                EnergySyncPacket.STREAM_CODEC,
                (payload, ctx) -> EnergySyncPacket.handle(payload, ctx)
        );

        // Client → Server : cycle le symbole du spray can
        registrar.playToServer(
                CycleSymbolPacket.TYPE,
                CycleSymbolPacket.STREAM_CODEC,
                (payload, ctx) -> CycleSymbolPacket.handle(payload, ctx)
        );

        // Client → Server : demande de téléportation de sortie
        registrar.playToServer(
                ExitTeleportPacket.TYPE,
                ExitTeleportPacket.STREAM_CODEC,
                (payload, ctx) -> ExitTeleportPacket.handle(payload, ctx)
        );

        // Server → Client : lance le fondu
        registrar.playToClient(
                StartFadePacket.TYPE,
                StartFadePacket.STREAM_CODEC,
                (payload, ctx) -> StartFadePacket.handle(payload, ctx)
        );

        // Server → Client : notification du détecteur
        registrar.playToClient(
                DetectorNotificationPacket.TYPE,
                DetectorNotificationPacket.STREAM_CODEC,
                (payload, ctx) -> DetectorNotificationPacket.handle(payload, ctx)
        );
    }
}
