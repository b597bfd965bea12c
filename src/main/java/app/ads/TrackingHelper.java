package app.ads;

import android.net.Uri;
import android.webkit.URLUtil;

import app.delegate.NativeStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TrackingHelper {

    private static DateFormat dateFormat = new SimpleDateFormat(NativeStrings.ACFKO(""));
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Verifica se o grupo está associado a um destino válido
     * (uma Uri ou uma string de URL utilizável).
     */
    public static boolean hasUsableRecipient(UriRouter group) {
        if (group == null) {
            return false;
        }

        Envelope receiver = group.getGroup();
        if (receiver != null) {
            ResolvedUrl resourceComponents = receiver.getCookies();
            if (resourceComponents != null) {
                return resourceComponents.getUri() != null
                        || AdUtils.isUsableString(resourceComponents.getRawUrl());
            }
        }

        return false;
    }

    private static String formatNow() {
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Verifica se o nó possui o elemento descendente indicado.
     */
    public static boolean hasValueField(TreeNode record) {
        if (record == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        return record.findDescendantByName(NativeStrings.ACFKO("")) != null;
    }

    /**
     * Verifica se o grupo contém uma lista não vazia.
     */
    public static boolean hasNonEmptyList(UriRouter group) {
        if (group == null) {
            return false;
        }

        VastAd payload = group.getRules();
        if (payload != null) {
            List mediaFiles = payload.getMediaFiles();
            return mediaFiles != null && !mediaFiles.isEmpty();
        }

        return false;
    }

    /**
     * Constrói uma Uri substituindo os marcadores do modelo de URL pela categoria,
     * pelo deslocamento de tempo, pela Uri indicada, por um número aleatório
     * e pela data atual.
     *
     * @param url     o modelo de URL.
     * @param seconds o deslocamento de tempo em segundos; negativo para ignorar.
     * @param kindUri Uri a inserir no modelo, ou {@code null}.
     * @param kind    a categoria a inserir no modelo.
     * @param logger  registro de execução.
     * @return a Uri da URL construída ou {@code null} em caso de erro.
     */
    public static Uri buildTrackingUri(
            String url,
            long seconds,
            Uri kindUri,
            Category kind,
            Tracker logger) {
        if (!URLUtil.isValidUrl(url)) {
            logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

            return null;
        }

        try {
            String kindToken = Integer.toString(kind.getValue());
            String formatted = url.replace(NativeStrings.ACFKO(""), kindToken);

            // Substitui o deslocamento de tempo.
            if (seconds >= 0) {
                String timestamp = formatDuration(seconds);
                formatted = formatted.replace(NativeStrings.ACFKO(""), timestamp);
            }

            // Substitui pela Uri indicada.
            if (kindUri != null) {
                formatted = formatted.replace(NativeStrings.ACFKO(""), kindUri.toString());
            }

            // Substitui por um número aleatório.
            formatted = formatted.replace(NativeStrings.ACFKO(""), randomDigits());

            // Substitui pela data atual.
            formatted = formatted.replace(NativeStrings.ACFKO(""), formatNow());

            // Analisa a string formatada para uma Uri.
            return Uri.parse(formatted);
        } catch (Throwable error) {
            logger.getLogger().warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + url, error);
        }

        return null;
    }

    /**
     * Fornece uma categoria padrão para este contexto.
     */
    public static Category getFallbackCategory(UriRouter group) {
        // Nenhuma lista nem destino utilizável.
        if (!hasNonEmptyList(group) && !hasUsableRecipient(group)) {
            return Category.NONE;
        }

        return null;
    }

    /**
     * Retorna um número aleatório de oito dígitos.
     */
    private static String randomDigits() {
        int min = 10000000;
        int range = 89999999;

        int randomNumber = min + random.nextInt(range);

        return Integer.toString(randomNumber);
    }

    /**
     * Converte segundos em horas, minutos e segundos formatados.
     */
    private static String formatDuration(long totalSeconds) {
        if (totalSeconds > 0) {
            // Calcula os componentes de horas, minutos e segundos.
            long hours = TimeUnit.SECONDS.toHours(totalSeconds);
            long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds) % TimeUnit.MINUTES.toSeconds(1);
            long seconds = totalSeconds % TimeUnit.MINUTES.toSeconds(1);

            // Formata a duração como uma string.
            return String.format(NativeStrings.ACFKO(""), hours, minutes, seconds);
        }

        return NativeStrings.ACFKO("");
    }

    /**
     * Extrai o texto do descendente indicado no último nó do grupo.
     */
    public static String getLastValue(ActionParams receiverSource) {
        if (receiverSource == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        List<TreeNode> receiverNodes = receiverSource.getNodes();
        int size = receiverSource.getNodes().size();

        if (size > 0) {
            TreeNode root = receiverNodes.get(size - 1);
            TreeNode node = root.findDescendantByName(NativeStrings.ACFKO(""));

            if (node != null) {
                return node.getText();
            }
        }

        return null;
    }

    /**
     * Obtém o conteúdo de texto do filho correspondente
     * ou o valor padrão se este filho não existir.
     */
    public static String getStringOrDefault(TreeNode tree, String key, String defaultValue) {
        TreeNode child = tree.findChildByName(key);
        if (child != null) {
            String value = child.getText();
            if (AdUtils.isUsableString(value)) {
                return value;
            }
        }

        return defaultValue;
    }

    private static Set<TimeOffset> collectTargets(ActionParams source, Tracker logger) {
        Set<TimeOffset> targets = null;

        if (source != null) {
            List<TreeNode> nodes = source.getNodes();
            targets = new HashSet<>(nodes.size());

            for (TreeNode typeNode : nodes) {
                TreeNode value = typeNode.findDescendantByName(NativeStrings.ACFKO(""));
                if (value == null) {
                    value = typeNode.findDescendantByName(NativeStrings.ACFKO(""));
                }

                List<TreeNode> items = null;
                if (value != null) {
                    items = value.findChildrenByName(NativeStrings.ACFKO(""));
                } else {
                    items = typeNode.findChildrenByName(NativeStrings.ACFKO(""));
                }

                addTargets(targets, items, logger);
            }

            logger.getLogger().info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + targets.size() + NativeStrings.ACFKO("") + targets);
        }

        return targets;
    }

    private static Set<TimeOffset> addTargets(Set<TimeOffset> targets, List<TreeNode> nodes, Tracker logger) {
        if (nodes != null) {
            for (TreeNode timeOffsetNode : nodes) {
                TimeOffset offset = null;

                offset = TimeOffset.parse(timeOffsetNode, logger);

                if (offset != null) {
                    targets.add(offset);
                }
            }
        }

        return targets;
    }

    /**
     * Envia notificações de acompanhamento conforme especificado.
     *
     * @param tracking recurso de acompanhamento.
     * @param ad       objeto usado quando não há recurso de acompanhamento.
     * @param listener ouvinte repassado ao utilitário.
     * @param type     categoria das notificações.
     * @param status   estado atual da notificação.
     * @param source   origem usada para registro e envio.
     */
    public static void dispatch(
            ActionParams tracking,
            AdListener3 ad,
            PlaybackListener listener,
            Category type,
            int status,
            AdSource source) {

        if (source == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        AdUtils.renderSafely(listener, tracking != null ? tracking.getAdObject() : ad, status, source);

        // Obtém as notificações de acompanhamento associadas a este evento.
        Set<TimeOffset> targets = collectTargets(tracking, source);

        // Envia as notificações de acompanhamento.
        sendAllWithKind(targets, type, source);
    }

    /**
     * Agrupa os destinos dos nós filhos pelo valor do atributo indicado.
     */
    public static void groupTargets(TreeNode clicks, Map<String, Set<TimeOffset>> groups, Tracker logger) {
        if (logger == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        if (clicks == null) {
            logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

            return;
        } else if (groups == null) {
            logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

            return;
        }

        String name = NativeStrings.ACFKO("");
        TreeNode typeNode = clicks.findChildByName(name);
        if (typeNode != null) {
            name = NativeStrings.ACFKO("");
            List<TreeNode> trackings = typeNode.findChildrenByName(name);
            if (trackings != null) {
                TimeOffset url = null;
                Set<TimeOffset> list = null;

                for (TreeNode tracking : trackings) {
                    // Obtém o tipo a partir do atributo do nó.
                    name = NativeStrings.ACFKO("");
                    String type = (String) tracking.getAttributes().get(name);
                    if (AdUtils.isUsableString(type)) {
                        url = TimeOffset.parse(tracking, logger);
                        if (url != null) {
                            // Obtém o conjunto associado a este tipo.
                            list = groups.get(type);
                            if (list != null) {
                                list.add(url);
                            } else {
                                list = new HashSet<>();
                                list.add(url);

                                groups.put(type, list);
                            }
                        }
                    } else {
                        logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + tracking);
                    }
                }
            }
        }
    }

    public static void collectInto(List<TreeNode> nodes, Set<TimeOffset> targets, Tracker logger) {
        if (logger == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        if (nodes == null) {
            logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

            return;
        } else if (targets == null) {
            logger.getLogger().debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));

            return;
        }

        for (TreeNode node : nodes) {
            TimeOffset offset = TimeOffset.parse(node, logger);

            if (offset != null) {
                targets.add(offset);
            }
        }
    }

    public static void sendAllWithCategory(
            Set<TimeOffset> offsets,
            long timestamp,
            Uri uri,
            Category category,
            AdSource source) {
        if (source == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        if (offsets != null && !offsets.isEmpty()) {
            // Envia as notificações de acompanhamento.
            Uri formattedUrl;
            for (TimeOffset offset : offsets) {
                formattedUrl = buildTrackingUri(offset.getSource(), timestamp, uri, category, source);
                if (formattedUrl != null) {
                    source.getSender().submit(formattedUrl.toString(), null, false);
                }
            }
        }
    }

    public static void sendAllWithKind(
            Set<TimeOffset> offsets,
            Category kind,
            AdSource source) {
        sendAllWithCategory(offsets, -1, null, kind, source);
    }

    /**
     * Envia notificações de acompanhamento com a categoria padrão.
     */
    public static void sendAll(Set<TimeOffset> offsets, AdSource source) {
        sendAllWithCategory(offsets, -1, null, Category.DEFAULT, source);
    }

    public static boolean hasValueNode(TreeNode hierarchy) {
        if (hierarchy == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        }

        return hierarchy.findDescendantByName(NativeStrings.ACFKO("")) != null;
    }
}
